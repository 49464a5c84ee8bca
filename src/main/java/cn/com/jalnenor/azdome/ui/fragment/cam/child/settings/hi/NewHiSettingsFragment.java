/*
 * Shows the camera's settings as a RecyclerView list built from the application-wide menuTopics
 * and currentValues, and routes each row tap by its cmd number. Rows with choices open
 * NewHiSettinglistActivity or the plate editor for a result; other cmds open a screen, show a
 * toast or a confirm dialog, or send a command through CamApiClient, SettingSender or CgiClient.
 * onSettingClicked stores the tapped row in fields that onActivityResult later reads to rebuild
 * that row and refetch currentValues, so a result is applied to the row tapped last. Format and
 * reset run only after the confirm dialog, which opens a loading dialog that their callbacks or
 * returnToDomesticMain dismiss.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import calverel.app.module.cam.ui.adapter.HiSettingAdapter;
import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import calverel.app.module.cam.api.command.SettingSender;
import app.calverel.client.core.util.ByteFormatter;
import app.calverel.camera.api.net.CgiClient;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.ApActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewHiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewMstarSGActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.privemex.base.fragment.BaseCompatFragment;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class NewHiSettingsFragment extends BaseCompatFragment {

    @BindView(R.id.hi_recycler)
    RecyclerView mRecyclerView;

    /**
     * Static, so they outlive this fragment and keep the choices of the last clicked item: options
     * is set for rows with an option list, displayValues for cmd 1002 from the mode and camera
     * lookup.
     */
    public static List<HiSettingListBean.MainTopicBean.ItemBean.OptionBean> options = new ArrayList<>();
    public static List<?> displayValues = new ArrayList<>();
    /**
     * Snapshot of the tapped row, written in onSettingClicked and read in onActivityResult;
     * currentValueId is the value the picker started from, compared with its result to decide
     * whether anything changed.
     */
    private String settingName, settingSwitch,currentValueId;
    /**
     * settingPosition indexes both settingList and the adapter, which share row order, so the
     * rebuilt row replaces the tapped one.
     */
    private int settingId, settingPosition, settingCmd, settingItem;
    /**
     * Posts to the looper of the thread started in initData, so the reset CGI request runs off the
     * main thread.
     */
    private Handler cgiHandler;
    /**
     * Starts as an empty adapter so initView has something to attach when menuTopics or
     * currentValues is null; initData replaces it once rows are built.
     */
    private HiSettingAdapter adapter = new HiSettingAdapter(new ArrayList<>());
    private SharedPrefs prefs;

    /**
     * Flat row list: a header bean per topic followed by that topic's enabled items, in the order
     * the adapter shows them.
     */
    private List<HiSettingBean> settingList = new ArrayList<>();
    private SettingSender settingSender = new SettingSender();
    private CamApiClient cgiClient = new CamApiClient();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_hi_setting;
    }

    @Override
    public void initData() {
        super.initData();
        // Dedicated thread for CGI requests; its looper backs cgiHandler.
        HandlerThread handlerThread = new HandlerThread("Thread for Setting CGI");
        handlerThread.start();
        cgiHandler = new Handler(handlerThread.getLooper());
        Logger.debug("lulu 菜单列表",String.valueOf(CalveRelApplication.menuTopics));
        Logger.debug("lulu 获取菜单列表选项",String.valueOf(CalveRelApplication.currentValues));
        prefs = new SharedPrefs(getActivity(), true);

        // Both lists come from the application. If either is null, no rows are built and adapter
        // stays an empty list.
        if (CalveRelApplication.menuTopics != null && CalveRelApplication.currentValues != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            for (int i = 0; i < CalveRelApplication.menuTopics.size(); i++) {
                // Header row for the topic; it carries only the subtopic text.
                settingList.add(new HiSettingBean(CalveRelApplication.menuTopics.get(i).getSubTopic()));
                List<HiSettingListBean.MainTopicBean.ItemBean> item = CalveRelApplication.menuTopics.get(i).getItem();
                for (int i2 = 0; i2 < item.size(); i2++) {
                    // Only items whose valid flag is "ON" get a row, and i2 stays the index in the
                    // full item list, so later lookups through getItem() reach the right item even
                    // when earlier ones were skipped.
                    if (item.get(i2).getValid().equals("ON")) {
                        settingList.add(new HiSettingBean(i, i2, item.get(i2).getCmd(), item.get(i2).getName(), item.get(i2).getSwitch()));  //赋值 itemtopic id, item id, cmd
                    }else {
                        CalveRelApplication.menuTopics.remove(item.get(i2).getValid());
                    }
                }
            }
            // initView attaches whichever adapter this field holds at the time it runs.
            adapter = new HiSettingAdapter(settingList);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        // Light status bar text in dark mode, dark text otherwise.
        if (AppConstants.isDarkMode){
            immersionBar.statusBarDarkFont(false);
        }else {
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Both listeners receive the adapter's data list and row index and forward them to the
        // handlers below, which cast each entry to HiSettingBean.
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((data,position) -> onSettingClicked(data,position));
        adapter.setOnSwitchListener((data, position, isChecked) -> onSwitchChanged(data,position,isChecked));
    }

    /**
     * message is the text shown. action is a tag ("hi_format_set" or "hi_reset_set") that tells
     * onConfirmDialog which action to run on confirm.
     */
    private void showConfirmDialog(String message, final String action) {
        // Only the OK button is wired; it forwards the tag to onConfirmDialog.
        MessageDialog.show((AppCompatActivity) activity, getResources().getString(R.string.hi_dash_setting_caveat), message,
                getResources().getString(R.string.cam_album_confirm),
                getResources().getString(R.string.cam_album_cancel))
                .setOnOkButtonClickListener((baseDialog, v) -> onConfirmDialog(action,baseDialog,v));
    }

    /**
     * Used for cmd 1002: takes the capture mode from cmd 1001 (NORM_REC gives "0", anything else
     * "1") and the camera from cmd 1033's id, joins them as a two-character key and picks the
     * resolution list for the tapped item. For example, NORM_REC with camera id "1" gives "01" and
     * selects getRecBack. The same key is passed on as the picker's type.
     */
    private void resolveAndOpenSetting(List data, int position) {
        String modeValue= null;
        String cameraValue = null;
        // modeValue and cameraValue keep their values across iterations, so the key is matched once
        // both are known, whatever order currentValues lists them in.
        for (HiGetSettingBean.CurrentValuesBean cbean : CalveRelApplication.currentValues) {
            switch (cbean.getCmd()){
                case 1033:
                    cameraValue = cbean.getId();
                    break;
                case 1001:
                    if (cbean.getId().equals("NORM_REC")) {
                        modeValue = "0"; //cmd为1001 normal camera model
                    } else {
                        modeValue = "1";
                    }
            }
            // Until both are known no list is chosen; if one never appears, displayValues keeps
            // what a previous click left.
            if (modeValue != null && cameraValue != null) {
                switch (modeValue + cameraValue) {
                    case "00":
                        displayValues = CalveRelApplication.menuTopics.get(((HiSettingBean) data.get(position)).getId()).getItem().get(((HiSettingBean) data.get(position)).getItem()).getRecFront();//查找菜单列表中cmd为1002时的不同分辨率选项，并显示到自定义弹框中
                        break;
                    case "01":
                        displayValues = CalveRelApplication.menuTopics.get(((HiSettingBean) data.get(position)).getId()).getItem().get(((HiSettingBean) data.get(position)).getItem()).getRecBack(); //查找菜单列表中cmd为1002时的不同分辨率选项，并显示到自定义弹框中
                        break;
                    case "10":
                        displayValues = CalveRelApplication.menuTopics.get(((HiSettingBean) data.get(position)).getId()).getItem().get(((HiSettingBean) data.get(position)).getItem()).getPhotoFront(); //查找菜单列表中cmd为1002时的不同分辨率选项，并显示到自定义弹框中
                        break;
                    case "11":
                        displayValues = CalveRelApplication.menuTopics.get(((HiSettingBean) data.get(position)).getId()).getItem().get(((HiSettingBean) data.get(position)).getItem()).getPhotoBack(); //查找菜单列表中cmd为1002时的不同分辨率选项，并显示到自定义弹框中
                        break;
                }
            }
        }

        // Opens the picker for each currentValues entry with this row's cmd; when cmd 1001 or 1033
        // was absent the type string contains "null", e.g. "0null".
        for (HiGetSettingBean.CurrentValuesBean cbean : CalveRelApplication.currentValues) {
            if (cbean.getCmd() == ((HiSettingBean) data.get(position)).getCmd()) {
                currentValueId = cbean.getId();
                openSettingList(((HiSettingBean) data.get(position)).getName(), ((HiSettingBean) data.get(position)).getCmd(),
                        cbean.getId(), modeValue + cameraValue);
            }
        }
    }

    /**
     * Records the tapped row for onActivityResult, then acts on its cmd: rows with an option list
     * open the generic picker, except cmds 1023, 1029, 1030 and 1031, which, like rows without
     * options, go to the switch below.
     */
    private void onSettingClicked(List data, int position){
        settingId = ((HiSettingBean) data.get(position)).getId();
        settingPosition = position;
        settingItem = ((HiSettingBean) data.get(position)).getItem();
        settingCmd = ((HiSettingBean) data.get(position)).getCmd();
        settingName = ((HiSettingBean) data.get(position)).getName();
        settingSwitch = ((HiSettingBean) data.get(position)).getSwitch();

        // Cmd 1002 first resolves its resolution list by mode and camera; the option check below
        // still runs for it afterwards.
        if (((HiSettingBean) data.get(position)).getCmd() == 1002) {
            resolveAndOpenSetting(data,position);
        }

        if (CalveRelApplication.menuTopics.get(((HiSettingBean) data.get(position)).getId()).getItem().get(((HiSettingBean) data.get(position)).getItem()).getOption() != null &&
                ((HiSettingBean) data.get(position)).getCmd() != 1023 && ((HiSettingBean) data.get(position)).getCmd() != 1029 &&
                ((HiSettingBean) data.get(position)).getCmd() != 1030 && ((HiSettingBean) data.get(position)).getCmd() != 1031) {
            options = CalveRelApplication.menuTopics.get(((HiSettingBean) data.get(position)).getId()).getItem().get(((HiSettingBean) data.get(position)).getItem()).getOption();//查找菜单列表中对应cmd的选项，并显示到自定义弹框中
            // The picker starts at the device's current value for this cmd, found by matching cmd
            // in currentValues; with no match nothing opens.
            for (HiGetSettingBean.CurrentValuesBean cbean : CalveRelApplication.currentValues) {
                if (cbean.getCmd() == ((HiSettingBean) data.get(position)).getCmd()) {
                    currentValueId = cbean.getId();
                    openSettingList(((HiSettingBean) data.get(position)).getName(), ((HiSettingBean) data.get(position)).getCmd(), cbean.getId(),"0");
                }
            }
        } else {
            // Reached for the four excluded cmds and for any row whose item has no option list;
            // cmds not listed here do nothing.
            switch (((HiSettingBean) data.get(position)).getCmd()) {
                case 0x406: //cmd为1030为恢复默认
                    showConfirmDialog(context.getResources().getString(R.string.preference_restore), "hi_reset_set");
                    break;
                case 0x407: //cmd为1031 wifi
                    startActivity(ApActivity.class);
                    break;
                case 0x405: //cmd为1029 格式化sd卡
                    // sdStatus 0 shows the no-card toast, 1 to 4 ask for confirmation before
                    // formatting, and any other value does nothing.
                    switch (String.valueOf(AppConstants.sdStatus)) {
                        case "0":
                            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                            break;
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                            showConfirmDialog(context.getResources().getString(R.string.hi_dash_setting_sd), "hi_format_set");
                            break;
                    }
                    break;
                case 0x404: //cmd为1028 sd卡存储空间
                    // Storage details open only for status 1; statuses 2 to 4 show the
                    // dash_hi_setting_format toast instead.
                    switch (String.valueOf(AppConstants.sdStatus)) {
                        case "0":
                            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                            break;
                        case "1":
                            Intent intent1 = new Intent(getActivity(), NewMstarSGActivity.class);
                            intent1.putExtra("NEW_HI_SG", getResources().getString(R.string.hi_setting_bean_storage_space));
                            startActivity(intent1);
                            // overridePendingTransition must follow startActivity to apply to this
                            // transition.
                            this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                            break;
                        case "2":
                        case "3":
                        case "4":
                            ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_format));
                            break;
                    }
                    break;
                case 0x402: //cmd为1026 gps状态
                    Intent intent = new Intent(getActivity(), NewMstarSGActivity.class);
                    intent.putExtra("NEW_HI_SG", getResources().getString(R.string.settings_gps_info));
                    startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    break;
                case 0x3FF: //cmd为1023
                    // Sends the phone's current date and time. The outcome is only
                    // reported through a toast.
                    cgiClient.setSysTime(ByteFormatter.currentDate(), ByteFormatter.currentTime(), new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable throwable) {
                            Logger.error("tz", String.valueOf(throwable));
                            ToastUtil.showLongRes(R.string.dash_setting_error);
                        }

                        @Override
                        protected void onSuccess(String result) {
                            Logger.error("tz", result);
                            ToastUtil.showShortRes(R.string.dash_setting_toast);
                        }
                    });
                    break;
                case 0x408: //cmd为1032,关于设备
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("NovaAbout", true);
                    startActivity(PersonalAboutActivity.class, bundle);
                    break;
                case 0x403: //cmd为1027中文车牌
                    // The plate editor opens only if currentValues has an entry for this cmd.
                    // Request code 1 matches the generic picker, so onActivityResult handles both
                    // results the same way.
                    for (HiGetSettingBean.CurrentValuesBean cbean : CalveRelApplication.currentValues) {
                        // currentValueId is saved so onActivityResult can tell whether the plate
                        // editor returned a different value.
                        if (cbean.getCmd() == ((HiSettingBean) data.get(position)).getCmd()) {
                            currentValueId = cbean.getId();
                            if (AppConstants.deviceModel.contains("Z320")) {
                                Intent intent2 = new Intent(getContext(), NewHiLicensePlateActivity.class);
                                intent2.putExtra("arg_key_hi_setting_value", currentValueId);
                                startActivityForResult(intent2, 1);
                                this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                            }else {
                                Intent intent2 = new Intent(getContext(), NewHiLicensePlateActivity.class);
                                intent2.putExtra("arg_key_hi_setting_value", currentValueId);
                                startActivityForResult(intent2, 1);
                                this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                            }
                            this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flips the row's item_title between "1" and "0" (any value other than "1" becomes "1") so a
     * rebind shows the new state, then sends the cmd with the switch's checked state; the flip
     * itself does not read isChecked.
     */
    private void onSwitchChanged(List data, int position, boolean isChecked) {
        if (((HiSettingBean) data.get(position)).getItem_title().equals("1")) {
            ((HiSettingBean) data.get(position)).setItem_title("0");//动态更改list内容
        } else {
            ((HiSettingBean) data.get(position)).setItem_title("1");
        }
        Log.d("mrtz switch", ((HiSettingBean) data.get(position)).getItem_title());
        settingSender.sendValue(((HiSettingBean) data.get(position)).getCmd(), 0, null, isChecked);
    }

    private boolean onConfirmDialog(String action, BaseDialog baseDialog, View v) {
        // The loading dialog is not cancellable; each action's path below is what dismisses it.
        LoadingDialog.showInternal(getActivity(),getResources().getString(R.string.cam_album_loading),false);
        switch (action) {
            case "hi_format_set":
                //发送格式化命令后重新获取当前设置
                sendFormatAndRefresh();
                break;
            case "hi_reset_set":
                // The reset request is posted to the CGI thread while the return to the main
                // screen is queued on the UI thread at once, without waiting for the request to
                // finish.
                cgiHandler.post(()-> CgiClient.send("/reset.cgi?", "192.168.0.1"));
                activity.runOnUiThread(()-> returnToDomesticMain());
                break;
        }
        return false;
    }

    /**
     * Formats the card, and on success refetches currentValues from the device; a format failure,
     * a fetch failure or a fetch success each dismiss the loading dialog opened by
     * onConfirmDialog.
     */
    private void sendFormatAndRefresh() {
        cgiClient.formatSd(new ApiCallback<String>() {

            @Override
            protected void onFailure(Throwable throwable) {
                LoadingDialog.dismissLoading();
                Logger.error("tz", String.valueOf(throwable));
                ToastUtil.showLongRes(R.string.dash_connect_error);
            }

            @Override
            protected void onSuccess(String result) {
                Logger.error("tz", String.valueOf(result));
                ToastUtil.showShortRes(R.string.dash_setting_toast);
                cgiClient.fetchHiSetting(new ApiCallback<HiGetSettingBean>() {
                    @Override
                    protected void onFailure(Throwable throwable) {
                        LoadingDialog.dismissLoading();
                        Logger.error("mrtz", String.valueOf(throwable));
                    }

                    @Override
                    protected void onSuccess(HiGetSettingBean hiGetSettingBean) {
                        // The old list is cleared before the null check, so a null response leaves
                        // currentValues empty.
                        CalveRelApplication.currentValues.clear();
                        if (hiGetSettingBean != null) {
                            //获取camera中存储的Hi当前设置选项
                            CalveRelApplication.currentValues = hiGetSettingBean.getCurrentValues();
                        }
                        LoadingDialog.dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Stops the Wi-Fi monitor and dismisses the loading dialog, then opens DomesticMainActivity,
     * which every value of the Domestic preference leads to, and finishes the host activity.
     */
    private void returnToDomesticMain() {
        //停止WiFiMonitor服务并返回主界面
        activity.stopService(new Intent(getActivity(), WiFiMonitorService.class));
        LoadingDialog.dismissLoading();
        int intValue = prefs.getInt("Domestic", 0);
        switch (intValue) {
            case 1:
            case 2:
                startActivity(DomesticMainActivity.class);
                break;
            case 3:
                startActivity(DomesticMainActivity.class);
                break;
            default:
                startActivity(DomesticMainActivity.class);
                break;
        }
        activity.finish();
    }

    /**
     * type carries the mode-camera key for cmd 1002 and "0" otherwise; request code 1 is shared
     * with the plate editor, and onActivityResult does not check it.
     */
    private void openSettingList(String name, int cmd, String value, String type) {
        Intent intent = new Intent(getContext(), NewHiSettinglistActivity.class);
        intent.putExtra("arg_key_hi_setting", name);
        intent.putExtra("arg_key_hi_setting_cmd", cmd);
        intent.putExtra("arg_key_hi_setting_value", value);
        intent.putExtra("arg_key_hi_setting_type", type);
        startActivityForResult(intent, 1);  //跳转并获取回传值，requestCode 需要大于等于0
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled picker changes nothing and data is not
        // read.
        if (resultCode == 0) {
            return;
        }
        String result = data.getStringExtra("arg_key_hi_setting_result");  //获取回传值
        // Only a changed value is applied: the row is rebuilt from the fields saved at click time
        // plus the result, and currentValues is refetched in the background. The row updates at
        // once, before the refetch returns.
        if (!currentValueId.equals(result)) {
            cgiClient.fetchHiSetting(new ApiCallback<HiGetSettingBean>() {
                @Override
                protected void onFailure(Throwable throwable) {
                    Logger.error("mrtz", String.valueOf(throwable));
                }

                @Override
                protected void onSuccess(HiGetSettingBean hiGetSettingBean) {
                    // Unlike the format path, a null response here keeps the previous
                    // currentValues.
                    if (hiGetSettingBean != null) {
                        CalveRelApplication.currentValues.clear();
                        CalveRelApplication.currentValues = hiGetSettingBean.getCurrentValues();
                    }
                }
            });
            settingList.set(settingPosition, new HiSettingBean(settingId, settingItem, settingCmd, settingName, settingSwitch, result)); //重新设值
            // The "Result" payload lets the adapter rebind only part of the row instead of the
            // whole item.
            adapter.updateItem(settingPosition, new HiSettingBean(settingId, settingItem, settingCmd, settingName, settingSwitch, result));
            adapter.refreshItem(settingPosition, "Result");  //根据payload更新部分ui内容
        }
    }

}
