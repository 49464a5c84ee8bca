/*
 * Shows a dash camera's settings as a scrolling list and sends the user's changes back to the
 * camera. initView starts three requests in a fixed order: the firmware version for the footer,
 * then the menu list, then the camera's current values. loadMenus drops some ids, groups the stamp
 * menus under one added row, assigns each row a view type and binds the adapter to the shared
 * menus list. syncCameraStatus parses key=value lines to mark each row's current choice. Taps
 * either post a command or open another screen, and onActivityResult uses selectedIndex to write a
 * picked value back into the same MstarMenu object.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.adapter.SettingsMenuAdapter;
import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import app.calverel.main.core.util.AppUtils;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCamMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettingItemActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewMstarSGActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.VoiceControlDescribeActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.TipToast;
import cn.com.privemex.base.fragment.BaseCompatFragment;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mstar动态设置界面
 */

public class MstarDynamicSettingFragment extends BaseCompatFragment {
    /**
     * Filled by ButterKnife from the fragment layout; it holds the inflated header, the settings
     * rows and the footer with the app and device version.
     */
    @BindView(R.id.rv_recycler_view)
    XRecyclerView mRecyclerView;

    /**
     * Null until loadMenus succeeds; syncCameraStatus and onActivityResult call
     * notifyDataSetChanged on it, so they rely on the menu load having finished first.
     */
    private SettingsMenuAdapter menuAdapter;
    /**
     * Handler() binds to the looper of the thread that builds the fragment; it is used only to
     * delay closing progress dialogs by 1200 or 1500 ms.
     */
    private Handler handler = new Handler();

    /**
     * Every camera request in this screen goes through this one client, and onDestroy clears its
     * subscriptions.
     */
    protected CamApiClient commandService = new CamApiClient();

    /**
     * Holds every kept row plus the watermark group; assignViewTypes and the edog filter read it,
     * so rows removed from menus remain here.
     */
    private List<MstarMenu> allMenus = new ArrayList<>();
    /**
     * The exact list handed to the adapter; adapter positions index straight into it, and edits to
     * its MstarMenu objects show after notifyDataSetChanged.
     */
    private List<MstarMenu> menus = new ArrayList<>();
    /**
     * Collects the stamp menus during loadMenus; once filled it is appended to both other lists
     * behind an added addWatermarking row.
     */
    private List<MstarMenu> watermarkMenus = new ArrayList<>();
    private String firmwareVersion;
    /**
     * Position of the last tapped row, -1 until the first tap; onActivityResult returns early
     * while it is still negative.
     */
    private int selectedIndex = -1;
    /**
     * Raw value of the addEdogstatus line from the last status sync; "Disconnect" removes the GPS
     * rows from menus.
     */
    private String edogStatus;
    /**
     * Starts as the string-array list from buildVoiceCommandList and is refilled from the camera's
     * own items when the VoiceControlCmd row is tapped.
     */
    private List<NovaCamSettingItemBean> voiceCommands;
    /**
     * Stays false until a status sync reports AccConnectStatus; any value other than exactly "OFF"
     * counts as connected.
     */
    private boolean accConnected;

    /**
     * Each toggle posts "set <menu id> ON|OFF". The model's item id changes only when the reply
     * contains "OK", so a failed request leaves the stored value as it was.
     */
    private SettingsMenuAdapter.SwitchToggleListener switchListener = new SettingsMenuAdapter.SwitchToggleListener() {
        @Override
        public void onSwitchToggle(SwitchCompat switchCompat, int position, boolean isChecked) {
            final MstarMenu menu = menus.get(position);

            //发送接口
            String value = isChecked ? "ON" : "OFF";

            // The progress dialog opens before the request, and both callbacks close it only after
            // a 1500 ms delay.
            SYSDiaLogUtils.showProgressDialog(activity, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, getResources().getString(R.string.loading));
            commandService.postCgiTriple("set", menu.getId(), value, new ApiCallback<String>() {
                @Override
                protected void onFailure(Throwable e) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                        }
                    }, 1500);
                }

                @Override
                protected void onSuccess(String s) {
                    if (s.contains("OK") ){
                        menu.setItemId(value);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                        }
                    }, 1500);
                }
            });
        }
    };

    /**
     * Sends each tap to the matching screen or dialog by menu id and view type. Rows that open a
     * picker are handled first and return; only view type 3 reaches the switch at the end.
     */
    private SettingsMenuAdapter.ItemClickListener itemClickListener = new SettingsMenuAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Stored before any early return, so taps that end up doing nothing still move the
            // index onActivityResult will use.
            selectedIndex = position;
            MstarMenu menu = menus.get(position);

            if (menu == null)
                return;

            // 版本不进行操作
            if ("Camera.Menu.FWversion".equals(menu.getId()))
                return;

            // && binds tighter than ||, so each pair reads as ACC off and that id. On this device
            // name, a parking or time-lapse tap only shows the ACC tip.
            if ("M301_E_Dynamic".equals(AppConstants.deviceName) && (!accConnected && ("ParkingMonitoring".equals(menu.getId())) || !accConnected && ("TimeLapseRecTime".equals(menu.getId())) || !accConnected && ("TimeLapseRecTime".equals(menu.getId())))) {
                ToastUtil.showShort(activity.getResources().getString(R.string.mstar_settings_acc_tips));
                return;
            }

            if ("ParkingMonitoring".equals(menu.getId()) && "TimeLapseRecTime".equals(menu.getId()))
                ToastUtil.showShort(activity.getResources().getString(R.string.mstar_settings_acc_tips));

            // 开关按钮不进行操作
            if (menu.getViewType() == null || menu.getViewType() == 1) {
                // 判断是否为进入wifi设置界面
                if ("Menu.WIFI".equals(menu.getId())) {
                    // 进入wifi设置界面
                    openWifiSettings();
                } else {
                    // Both spellings of the GPS id lead to the same GPS info screen, with the
                    // title string passed under NEW_HI_SG.
                    if ("GPSInfo".equals(menu.getId()) || "GpsInfo".equals(menu.getId())) {
                        // 进入GPS显示界面
                        if ("M301_E_Dynamic".contains(AppConstants.deviceName)) {
                            Intent intent = new Intent(getActivity(), NewMstarSGActivity.class);
                            intent.putExtra("NEW_HI_SG", getResources().getString(R.string.settings_gps_info));
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        } else {
                            Intent intent = new Intent(getActivity(), NewMstarSGActivity.class);
                            intent.putExtra("NEW_HI_SG", getResources().getString(R.string.settings_gps_info));
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }

                    } else if ("VoiceControlDescribe".equals(menu.getId())) {
                        Intent intent = new Intent(getContext(), VoiceControlDescribeActivity.class);
                        // The list is passed as Serializable, with -1000 under NovaSetting_cmd, in
                        // both voice control branches.
                        intent.putExtra("NovaSetting", (Serializable) voiceCommands);
                        intent.putExtra("NovaSetting_cmd", -1000);
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    } else {
                        // Rebuilds voiceCommands from the camera's choices: each item's text
                        // becomes the bean id and its menu item id becomes the index. This matches
                        // buildVoiceCommandList, where the id also holds the display text.
                        if ("VoiceControlCmd".equals(menu.getId())) {
                            if (voiceCommands != null)
                                voiceCommands.clear();

                            List<MstarMenuItem> menuItems = menu.getItemList();
                            for (int i = 0; i < menuItems.size(); i++) {
                                MstarMenuItem menuItem = menuItems.get(i);
                                NovaCamSettingItemBean itemBean = new NovaCamSettingItemBean();
                                itemBean.setId(menuItem.getText());
                                itemBean.setIndex(menuItem.getId());

                                voiceCommands.add(itemBean);
                            }

                            Intent intent = new Intent(getContext(), VoiceControlDescribeActivity.class);
                            intent.putExtra("NovaSetting", (Serializable) voiceCommands);
                            intent.putExtra("NovaSetting_cmd", -1000);
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        } else {
                            if ("Net.WIFI_AP.SSID".equals(menu.getId())) {
                                // Unlike openWifiSettings, this branch does not finish the host
                                // activity.
                                startActivity(MstarSSIDActivity.class);
                            } else if ("LicensePlate".equals(menu.getId()) || "SetLicensePlate".equals(menu.getId())) {
                                // Passes the id as property and the current text as value. Request
                                // code 1 still reaches the resultCode 0 branch of
                                // onActivityResult, which re-reads every value from the camera.
                                Intent intent = new Intent(getContext(), MstarLicensePlateActivity.class);

                                String property = menu.getId();
                                String value = menu.getItemText();

                                intent.putExtra("property", property);
                                intent.putExtra("value", value);

                                startActivityForResult(intent, 1);

                                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                            } else {
                                // 显示子界面
                                Intent intent = new Intent(getContext(), MstarSettingItemActivity.class);
                                // The whole MstarMenu goes to the picker screen, which is expected
                                // to return the chosen MstarMenuItem under
                                // arg_key_mstar_menu_item.
                                intent.putExtra("arg_key_mstar_menu", menu);
                                startActivityForResult(intent, 0);
                            }
                        }
                    }
                }

                // Keeps the view type switch below for rows whose type is neither null nor 1.
                return;
            }

            // Only type 3 rows run an action here; tapping a type 2 or type 4 row does nothing.
            switch (menu.getViewType()) {
                case 3:
                    switch (menu.getId()) {
                        // 恢复出厂设置
                        case "FactoryReset":
                            showResetConfirm();
                            break;

                        // 热点设置
                        case "Net.WIFI_AP.CryptoKey":
                            openWifiSettings();
                            break;

                        // 格式化SD卡
                        case "FormatTfCard":
                            showFormatDialog();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Decides how the adapter draws each row, based on its choices. Two choices where one id is
     * "ON", ignoring case, gives 0, a switch. Two choices without "ON" gives 1, which opens a
     * picker. For example, "ON"/"OFF" gives 0 and "1"/"2" gives 1. For other counts,
     * addWatermarking gets 4, addSDinfo gets 2, the card format row keeps 3 (it runs its action)
     * and the rest get 1.
     */
    private void assignViewTypes() {
        for (MstarMenu menu : allMenus) {

            List<MstarMenuItem> menuItems = menu.getItemList();

            // An empty list does not end the checks. Its size is not 2, so the else branch below
            // runs too. A row with no choices whose id is neither addSDinfo nor FormatTfCard is
            // set to 3 here and then to 1.
            if (menuItems == null || menuItems.size() == 0) {
                if ("addSDinfo".equals(menu.getId())) {
                    menu.setViewType(2);
                } else {
                    menu.setViewType(3);
                }
            }

            // Exactly two choices is the only case that can become a switch; the loop stops at the
            // first matching item.
            if (menuItems.size() == 2) {
                boolean onIndexFound = false;
                for (MstarMenuItem menuItem : menuItems) {
                    if ("ON".equalsIgnoreCase(menuItem.getId())) {
                        onIndexFound = true;
                        break;
                    }
                }

                if (onIndexFound) {
                    menu.setViewType(0);
                } else {
                    menu.setViewType(1);
                }
            } else {
                // The added watermark row is set to 4 again here, the same value loadMenus gave
                // it.
                if ("addWatermarking".equals(menu.getId())) {
                    menu.setViewType(4);
                } else {
                    if ("addSDinfo".equals(menu.getId())) {
                        menu.setViewType(2);
                    } else if (!"FormatTfCard".equals(menu.getId())) {
                        menu.setViewType(1);
                    }
                }

            }
        }
    }

    /**
     * Opens the hotspot screen and finishes the host activity, so going back from there does not
     * return to these settings.
     */
    private void openWifiSettings() {
        startActivity(MstarSSIDActivity.class);
        getActivity().finish();
    }

    /**
     * Cancel only closes the dialog. Confirm calls formatSdCard, which closes the dialog itself
     * right after sending the request.
     */
    private void showFormatDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.create(activity);
        confirmDialog.show(confirmDialog, false, 0,
                R.string.settings_f_tf_undone, 0, confirmDialog::dismiss, () -> formatSdCard(confirmDialog));
    }

    /**
     * Builds the header and footer, starts the load chain and wires the footer buttons. The list
     * adapter comes later, from loadMenus' callback.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // 添加Header
        LayoutInflater inflater = LayoutInflater.from(activity);

        // A parent is passed only for layout params; attachToRoot is false because XRecyclerView
        // adds the header and footer itself.
        View header = inflater.inflate(R.layout.recyclerview_nova_header, activity.findViewById(android.R.id.content), false);
        View footView = inflater.inflate(R.layout.recyclerview_mstar_foot, activity.findViewById(R.id.Linear_content), false);

        // 界面元素
        RelativeLayout wifiLayout = footView.findViewById(R.id.mstar_setting_wifi);
        RelativeLayout deleteSdLayout = footView.findViewById(R.id.mstar_delsd_all);
        TextView resetView = (TextImageView) footView.findViewById(R.id.tiv_reset_star);
        TextView appVersionView = footView.findViewById(R.id.mstar_about_version_app);
        TextView deviceVersionView = footView.findViewById(R.id.mstar_about_version_device);

        // The footer shows the app version name after a fixed prefix; the device version is filled
        // in later by loadFirmwareVersion.
        appVersionView.setText("CALVEREL VIEWER_" + AppUtils.getVersionName(getContext()));

        mRecyclerView.addHeaderView(header);
        // Both footer callbacks are empty, and loadMenus turns pull-to-refresh off once the
        // adapter is set.
        mRecyclerView.setFootView(footView, new CustomFooterViewCallBack() {
            @Override
            public void onSetNoMore(View footView, boolean noMore) {

            }

            @Override
            public void onLoadMoreComplete(View footView) {

            }
        });
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.divider_sample)));

        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

        // The three requests run strictly one after another, because each Observable finishes only
        // when its callback calls onComplete or onError. The status sync therefore starts only
        // after loadMenus has filled menus and created menuAdapter, which it refreshes. An onError
        // stops the chain, so if the menu fetch fails the status sync never runs, and the error
        // toast shows. A failed version query completes instead, so the later steps still run.
        List<Observable<Void>> requests = new ArrayList<>();
        requests.add(Observable.create(emitter -> loadFirmwareVersion(emitter, deviceVersionView)));
        requests.add(Observable.create(emitter -> loadMenus(emitter)));
        requests.add(Observable.create(emitter -> syncCameraStatus(emitter)));
        // None of the Observables ever emits an item, only onComplete or onError, so the item
        // consumer is empty and only the error handler does anything.
        Observable.concat(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> { }, e -> ToastUtil.showShortRes(R.string.dash_setting_error));

        // The footer's SD row asks for the same format confirmation as the FormatTfCard list row.
        deleteSdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormatDialog();
            }
        });

        // FactoryReset is dropped from the list in loadMenus, so the device reset is started from
        // this footer button.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetConfirm();
            }
        });

        // The footer Wi-Fi row opens the SSID screen without finishing the activity.
        wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MstarSSIDActivity.class);
            }
        });

        // Filled after the request chain is started, and used as-is when the VoiceControlDescribe
        // row is tapped.
        voiceCommands = buildVoiceCommandList();
    }

    /**
     * Turns the string array into beans keyed by position. For example, three strings give beans
     * with index "0", "1" and "2", each with its string as id.
     */
    private List<NovaCamSettingItemBean> buildVoiceCommandList() {
        // 构建传递数据
        List<NovaCamSettingItemBean> data = new ArrayList<>();
        List<String> commands = Arrays.asList(getResources().getStringArray(R.array.star_voice_control_describe));

        for (int i = 0; i < commands.size(); i++) {
            String command = commands.get(i);
            NovaCamSettingItemBean itemBean = new NovaCamSettingItemBean();
            itemBean.setIndex(String.valueOf(i));
            itemBean.setId(command);

            data.add(itemBean);
        }

        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, not requestCode, so the picker (request 0) and the plate editor
        // (request 1) both end up in case 0. That value equals Activity.RESULT_CANCELED.
        switch (resultCode) {
            case 0:
                if (selectedIndex < 0)
                    return;

                MstarMenu menu = menus.get(selectedIndex);
                if (menu == null)
                    return;

                // For a license plate row, the new value is read back from the camera instead of
                // from the returned intent.
                if ("LicensePlate".equals(menu.getId()) || "SetLicensePlate".equals(menu.getId())) {
                    syncCameraStatus(null);
                } else {
                    // 获取数据结果并更显示内容
                    MstarMenuItem selectedItem = (MstarMenuItem) data.getSerializableExtra("arg_key_mstar_menu_item");
                    if (selectedItem == null)
                        return;

                    // The row's shown id and text come from the returned item, not from the menu's
                    // own list.
                    menu.setItemId(selectedItem.getId());
                    menu.setItemText(selectedItem.getText());

                    List<MstarMenuItem> menuItemList = menu.getItemList();
                    if (menuItemList != null && menuItemList.size() > 0) {
                        for (MstarMenuItem item : menuItemList) {
                            // Marks only the returned choice. For example, returned id "1" against
                            // items "1" and "2" selects the first and clears the second, ignoring
                            // case.
                            item.setSelected(item.getId().equalsIgnoreCase(selectedItem.getId()));
                        }
                    }

                    menuAdapter.notifyDataSetChanged();
                    break;
                }
        }
    }

    /**
     * A null emitter means the call comes from outside the load chain, after a format or a plate
     * edit. Then it only refreshes the rows and reports neither completion nor failure.
     */
    private void syncCameraStatus(Emitter<Void> emitter) {
        // 获取内容项
        commandService.postCgiPairTracked("get", "Camera.Menu.*", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                if (null != emitter) {
                    emitter.onError(e);
                }
            }

            @Override
            protected void onSuccess(String s) {
                // 分割参数
                String[] array = s.split("\\n");

                for (String item : array) {
                    if (!item.contains("="))
                        continue;

                    // split("=") cuts at every '=', so only the text between the first and second
                    // '=' is used as the value.
                    String[] queries = item.split("=");
                    if (queries.length < 2)
                        continue;

                    // 获取ACC状态
                    if (item.contains("Camera.Menu.AccConnectStatus")) {
                        // The ACC line only sets accConnected; continue keeps it from being
                        // matched against any row.
                        item = item.replace("Camera.Menu.AccConnectStatus=", "");
                        // 满足条件时修改为可用
                        accConnected = !item.equals("OFF");
                        continue;
                    }

                    if (item.contains("Camera.Menu.addEdogstatus")) {
                        edogStatus = item.replace("Camera.Menu.addEdogstatus=", "");
                        // On "Disconnect", the GPS, speed, stamp and time zone rows leave menus
                        // but stay in allMenus. The loop walks allMenus, so removing from menus
                        // does not disturb it.
                        if ("Disconnect".equals(edogStatus)) {
                            for (MstarMenu menu : allMenus) {
                                String id = menu.getId();

                                if ("GPSInfo".equals(id)
                                        || "addSpeedUnit".equals(id)
                                        || "addSpeedstamp".equals(id)
                                        || "addGpsstamp".equals(id)
                                        || "addTimeZone".equals(id)) {
                                    menus.remove(menu);
                                }
                            }
                        }
                    }

                    String prop = queries[0].trim();
                    String value = queries[1].trim();

                    // Takes the third dot-separated part as the row id. For example,
                    // "Camera.Menu.VideoRes" gives "VideoRes", and "Camera.Menu.CardInfo.Total"
                    // gives "CardInfo".
                    String id = prop.split("\\.")[2].trim();

                    // 检查菜单缓存
                    for (MstarMenu menu : menus) {
                        // PowerOnGSensor values are never applied to a row.
                        if ("Camera.Menu.PowerOnGSensor".equals(prop))
                            continue;

                        if (!menu.getId().equalsIgnoreCase(id))
                            continue;

                        // 设置显示内容
                        List<MstarMenuItem> menuItems = menu.getItemList();
                        // A row with no choices shows the raw value as its text.
                        if (menuItems == null || menuItems.size() == 0) {
                            menu.setItemText(value);
                            break;
                        }

                        for (MstarMenuItem menuItem : menuItems) {
                            // Compared ignoring case, so a value of "ON" selects an item whose id
                            // is "on" and clears every other item.
                            boolean selected = menuItem.getId().equalsIgnoreCase(value);
                            // 设置显示文字
                            if (selected) {
                                menuItem.setSelected(true);
                                menu.setItemId(menuItem.getId());
                                menu.setItemText(menuItem.getText());
                            } else {
                                menuItem.setSelected(false);
                            }

                        }
                        // 确保所有的设置已完成进行跳出
                        break;
                    }
                }

                // Rows are redrawn once after every line has been applied, not once per line.
                menuAdapter.notifyDataSetChanged();

                if (null != emitter) {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Rebuilds all three lists from scratch on each success. Some ids are skipped, the stamp ids
     * are set aside as a group, and the rest go into both menus and allMenus.
     */
    private void loadMenus(Emitter<Void> emitter) {
        commandService.fetchMstarMenu(new ApiCallback<MstarCamMenu>() {
            @Override
            protected void onFailure(Throwable e) {
                emitter.onError(e);
            }

            @Override
            protected void onSuccess(MstarCamMenu data) {
                allMenus.clear();
                watermarkMenus.clear();
                menus.clear();

                List<MstarMenu> camMenus = data.getMenuList();
                for (int i = 0; i < camMenus.size(); i++) {
                    String id = camMenus.get(i).getId();
                    // 版本号不进行追加处理
                    if ("FWversion".equals(id))
                        continue;

                    // SSID, hotspot key, card info and factory reset get no rows; the footer's
                    // Wi-Fi and reset controls cover the first and last of these.
                    if ("Net.WIFI_AP.SSID".equals(id))
                        continue;

                    if ("Net.WIFI_AP.CryptoKey".equals(id))
                        continue;

                    // 不添加指定项
                    if ("Camera.Menu.CardInfo.*".equals(id))
                        continue;

                    if ("FactoryReset".equals(id))
                        continue;

                    // 处理Video_Watermarking数据项的加载
                    if ("addDatestamp".equals(id)
                            || "addSpeedstamp".equals(id)
                            || "addGpsstamp".equals(id)
                            || "addLogostamp".equals(id)
                            || "addLogoStamp".equals(id)
                            || "SpeedStamp".equals(id)
                            || "GpsStamp".equals(id)
                            || "LogoStamp".equals(id)) {

                        watermarkMenus.add(camMenus.get(i));
                        continue;
                    }

                    // 新增菜单
                    menus.add(camMenus.get(i));
                    allMenus.add(camMenus.get(i));
                }

                // 判断是否添加了子项水印显示
                if (watermarkMenus.size() > 0) {
                    MstarMenu menu = new MstarMenu();
                    menu.setTitle("Video_Watermarking");
                    menu.setId("addWatermarking");
                    menu.setViewType(4);

                    watermarkMenus.add(0, menu);
                    menus.addAll(watermarkMenus);
                    allMenus.addAll(watermarkMenus);
                }

                // View types are assigned only after the list is final, so the added header row
                // and the stamp rows get types too.
                assignViewTypes();

                // The adapter wraps menus itself, not a copy, which is why later edits plus
                // notifyDataSetChanged are enough to redraw.
                menuAdapter = new SettingsMenuAdapter(getActivity(), menus);
                menuAdapter.setItemClickListener(itemClickListener);
                menuAdapter.setSwitchListener(switchListener);
                mRecyclerView.setAdapter(menuAdapter);
                mRecyclerView.setPullRefreshEnabled(false);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                // Completing here is what lets the status sync start in the initView chain.
                emitter.onComplete();
            }
        });
    }

    /**
     * Posts "set addRestset reset". The confirm dialog closes right away, without waiting for the
     * reply. Both outcomes close the progress dialog after 1500 ms; success then shows a toast and
     * opens MainActivity.
     */
    private void resetDevice(ConfirmDialog dialog) {
        SYSDiaLogUtils.showProgressDialog(activity, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, getResources().getString(R.string.loading));
        commandService.postCgiTriple("set", "addRestset", "reset", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        showToast(R.string.mstar_settings_restart_format_fail);
                    }
                }, 1500);
            }

            @Override
            protected void onSuccess(String s) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        ToastUtil.showCenter(activity.getResources().getString(R.string.dash_setting_toast));
                        startActivity(MainActivity.class);
                    }
                }, 1500);
            }
        });
        dialog.dismiss();
    }

    /**
     * Fills the footer's device version. A failure completes instead of raising an error, so the
     * menu load still runs after it.
     */
    private void loadFirmwareVersion(Emitter<Void> emitter, TextView view) {
        String prop = "Camera.Menu.FWversion";
        commandService.postCgiPair("get", prop, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                Log.d("test", "版本号 错误= " + "");
                emitter.onComplete();
            }

            @Override
            protected void onSuccess(String s) {
                if (s == null) {
                    return;
                }

                Log.d("test", "版本号 = " + s);

                // Takes the text after the first '=' and keeps only its first line. For example,
                // "A=B\nC" gives "B".
                String version = s.split("=")[1];
                if (version == null) {
                    return;
                }

                if (version.contains("\n")) {
                    firmwareVersion = version.split("\n")[0];
                } else {
                    firmwareVersion = version;
                }

                view.setText(firmwareVersion);

                emitter.onComplete();
            }
        });
    }

    /**
     * Posts "set SD0 format" and closes the confirm dialog at once. On success a toast shows right
     * away, and 1200 ms later the wait dialog closes and every value is read from the camera
     * again. On failure the wait dialog closes and a failure toast shows.
     */
    private void formatSdCard(ConfirmDialog dialog) {
        WaitDialog.show((AppCompatActivity) activity, R.string.settings_in_settings);
        commandService.postCgiTriple("set", "SD0", "format", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                showToast(R.string.mstar_settings_restart_format_fail);
            }

            @Override
            protected void onSuccess(String s) {
                showToast(R.string.dash_setting_toast);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TipDialog.dismiss();
                        //获取设备当前配置信息
                        syncCameraStatus(null);
                    }
                }, 1200);
            }
        });
        dialog.dismiss();
    }

    /**
     * Titled reset confirmation; only the confirm action calls resetDevice, which also closes this
     * dialog.
     */
    private void showResetConfirm() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.show(dialog, false, R.string.settings_reset_device,
                R.string.settings_reset_device_confirm, 0, dialog::dismiss, () -> resetDevice(dialog));
    }

    /**
     * A short tip at the bottom of the screen lasting 1000 ms, used for the format and reset
     * results.
     */
    private void showToast(int resId) {
        TipToast.Builder builder = new TipToast.Builder(activity);
        builder.setText(resId);
        builder.setDuration(1000L);
        builder.setGravity(Gravity.BOTTOM);
        builder.show();
    }

    /**
     * Dark status bar icons on the toolbar colour, with fitsSystemWindows so the content starts
     * below the status bar.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // 设置主题颜色
        (immersionBar = ImmersionBar.with(this)).statusBarDarkFont(true)
                .statusBarColor(R.color.ic_toolbar_)
                .fitsSystemWindows(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mstar_dynamic_settings;
    }

    /**
     * After the base teardown, unregisters this fragment from the RxBus default instance and asks
     * the shared client to clear its subscriptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.getDefault().unregister(this);

        if (commandService != null) {
            commandService.clearSubscriptions();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
