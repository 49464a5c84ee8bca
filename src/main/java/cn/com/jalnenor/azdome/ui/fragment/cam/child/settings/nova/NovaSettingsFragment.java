/*
 * Fills a recycler with camera options from the cached Nova menus, adds a header, and adds a
 * footer of fixed actions. Commands go to the camera by number through CamApiClient. A row click
 * maps the flat row index back to its menu group and opens that entry's option list. Footer rows
 * sync date and time, clear the SD card, or open Wi-Fi settings. Camera pushes on RxBus code 9002
 * with cmd 3020 raise a dialog on the main thread. The dialog leads to live video or to the
 * domestic main screen, and finishes the host activity either way. initView attaches the adapter
 * that initData builds, so the adapter is null unless initData ran first.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import base.lib.core.net.util.json.JsonUtil;
import app.calverel.hisettings.CalveRelSettingsPresenter;
import app.cam.kit.core.ui.adapter.NovaSettingAdapter;
import app.calverel.client.core.util.ByteFormatter;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetItem;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.nova.NovaWifiActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NovaSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.base.fragment.BaseCompatFragment;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for Nova cameras. Each option row comes from
 * CalveRelApplication.novaSettingMenus. The footer adds time sync, SD clear, Wi-Fi and about.
 */
public class NovaSettingsFragment extends BaseCompatFragment {

    /**
     * Assigned by the view binding class, which is why the field is not private.
     */
    @BindView(R.id.rv_setting)
    XRecyclerView rv_setting;

    /**
     * One entry per menu entry across all groups, in group order. These positions are the row
     * numbers that openSettingList decodes.
     */
    private List<NovaCamGetItem> settingItems = new ArrayList<>();
    private NovaSettingAdapter adapter;
    private SharedPrefs preferences;

    private CamApiClient commandClient = new CamApiClient();
    private Handler workHandler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nova_setting;
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so pushes arrive for the fragment's whole
        // lifetime.
        RxBus.getDefault().register(this);
        // Dialogs triggered by camera push messages are posted to the main thread, not run inside
        // the RxBus callback.
        workHandler = new Handler(Looper.getMainLooper());
        // Read later for the Domestic key, which picks the screen to open after a push dialog.
        preferences = new SharedPrefs(getActivity(), true);

        // Rows are built only when the menus have already been cached in CalveRelApplication.
        if (CalveRelApplication.novaSettingMenus != null) {
            rv_setting.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            for (int i = 0; i < CalveRelApplication.novaSettingMenus.size(); i++) {
                List<NovaCamSettingListBean> list = CalveRelApplication.novaSettingMenus.get(i).getMenu();
                for (int j = 0; j < list.size(); j++) {
                    // Each row carries its group's cmd and name, plus its entry's options and
                    // their count. Groups of 2 and 3 entries give 5 rows, and the first two carry
                    // group 0's cmd.
                    settingItems.add(new NovaCamGetItem(CalveRelApplication.novaSettingMenus.get(i).getCmd(),
                            String.valueOf(CalveRelApplication.novaSettingMenus.get(i).getName()),
                            list.get(j).getOption().size(),
                            list.get(j).getOption()));
                }
            }
            adapter = new NovaSettingAdapter(settingItems, CalveRelApplication.novaSettingMenus);
            // The list is fixed, so pull-to-refresh is turned off.
            rv_setting.setPullRefreshEnabled(false);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        if (AppConstants.isDomesticChannel) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The parent only supplies layout parameters;
        // addHeaderView places the view.
        View recyclerHead = LayoutInflater.from(activity).inflate(R.layout.recyclerview_nova_header,
                activity.findViewById(android.R.id.content), false);
        View recyclerFoot = LayoutInflater.from(activity).inflate(R.layout.recyclerview_nova_foot,
                activity.findViewById(R.id.Linear_content), false);
        RelativeLayout nova_time = recyclerFoot.findViewById(R.id.nova_setting_time);
        RelativeLayout format_nova_sd = recyclerFoot.findViewById(R.id.nova_delsd_all);
        RelativeLayout nova_wifi_set = recyclerFoot.findViewById(R.id.nova_setting_wifi);
        RelativeLayout nova_get_about = recyclerFoot.findViewById(R.id.nova_about_recorder);
        TextView nova_text_get_about = recyclerFoot.findViewById(R.id.nova_get_about);
        // The firmware version is copied once, from the value cached in AppConstants when the view
        // is built.
        nova_text_get_about.setText(AppConstants.CamSettingValues.firmwareVersion);
        TextView nova_get_sd = recyclerFoot.findViewById(R.id.nova_sd_get);
        // The SD text is read once from a static field when the UI is built: LiveNovaActivity for
        // domestic builds, CalveRelSettingsPresenter otherwise.
        if (AppConstants.isDomesticChannel) {
            nova_get_sd.setText(LiveNovaActivity.sdCapacityText);
        } else {
            nova_get_sd.setText(CalveRelSettingsPresenter.sdCapacityText);
        }
        // Date and time sync, SD clear and Wi-Fi each get a handler. The about row and SD text are
        // display only here.
        nova_time.setOnClickListener(view1 -> sendSettingCommands(view1));
        format_nova_sd.setOnClickListener(view1 -> showClearSdDialog(view1));
        nova_wifi_set.setOnClickListener(view1 -> openWifiSettings(view1));
        rv_setting.addHeaderView(recyclerHead);
        // The load-more callbacks are left empty because this footer holds fixed actions, not a
        // loading indicator.
        rv_setting.setFootView(recyclerFoot, new CustomFooterViewCallBack() {
            @Override
            public void onSetNoMore(View footView, boolean noMore) {

            }

            @Override
            public void onLoadMoreComplete(View footView) {

            }
        });
        rv_setting.addItemDecoration(rv_setting.new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.divider_sample)));
        // Receives null when the menus were not cached, leaving only the header and footer.
        rv_setting.setAdapter(adapter);
        // No rows, and no adapter, while the menus are not cached.
        if (adapter != null) {
            adapter.setOnItemClickListener((position) -> openSettingList(position));
        }
    }

    private void sendSettingCommands(View view) {
        //發送同步時間命令
        commandClient.fetchCamListByName(1, 3005, ByteFormatter.currentDate(), new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
            }

            @Override
            protected void onSuccess(CamListCmdBean response) {
            }
        });
        commandClient.fetchCamListByName(1, 3006, ByteFormatter.currentTime(), new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }

            @Override
            protected void onSuccess(CamListCmdBean response) {
                ToastUtil.showShortRes(R.string.dash_setting_toast);
            }
        });
    }

    /**
     * //清除sd卡全部内容
     **/
    private void showClearSdDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.dash_sd_clear));
        builder.setMessage(getResources().getString(R.string.dash_confirm_clear));
        // Cancel Button
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        // Confirm Button
        builder.setPositiveButton(getResources().getString(R.string.dash_confirm), (dialog, which) -> clearSdCard(dialog, which));
        builder.create().show();
    }

    private void clearSdCard(DialogInterface dialog, int which) {
        // The loader covers the whole request and is closed on both outcomes.
        LoadingDialog.showDefault(getActivity());
        // Command 3010 with parameter 1 is the clear-card request.
        commandClient.fetchCamList(1, 3010, 1, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
                LoadingDialog.dismissLoading();
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }

            @Override
            protected void onSuccess(CamListCmdBean response) {
                // Any status but 0 is the camera refusing (e.g. no card): nothing was cleared.
                if (response.getStatus() != 0) {
                    // Reuses the failure path, which closes the loader and shows the error toast.
                    // The null throwable is never read there.
                    onFailure(null);
                    return;
                }
                // The cached video, event and photo lists are emptied only after the camera
                // confirms, so album screens stop listing files that are gone.
                CalveRelApplication.videoList.clear();
                CalveRelApplication.eventList.clear();
                CalveRelApplication.photoList.clear();
                LoadingDialog.dismissLoading();
                ToastUtil.showShortRes(R.string.dash_setting_toast);
            }
        });
        // The confirm dialog closes right after sending, leaving only the loader on screen.
        dialog.dismiss();
    }

    /**
     * forward to nova wifi settings
     */
    private void openWifiSettings(View view) {
        startActivity(NovaWifiActivity.class);
    }

    /**
     * position is the row, one per menu entry as initData builds them: it is walked down to the
     * group of CalveRelApplication.novaSettingMenus holding that row and the entry within it. The
     * loop stops at that entry, whose options are passed.
     */
    private void openSettingList(int position) {
        List<NovaCamSettingItemBean> option = new ArrayList<>();
        int group = 0;
        // Groups of 2 and 3 entries with position 3: 3 >= 2, so position becomes 1 and group 1.
        // Then 1 < 3 stops the loop at entry 1 of group 1. A position past the last row makes get
        // throw.
        while (position >= CalveRelApplication.novaSettingMenus.get(group).getMenu().size()) {
            position -= CalveRelApplication.novaSettingMenus.get(group++).getMenu().size();
        }
        List<NovaCamSettingListBean> menu = CalveRelApplication.novaSettingMenus.get(group).getMenu();
        // The loop ends with option holding the options of the last element of the sublist, which
        // is entry position itself.
        for (NovaCamSettingListBean optionlist : menu.subList(0, position + 1)) {
            option = optionlist.getOption();
        }
        Intent intent = new Intent(getActivity(), NovaSettinglistActivity.class);
        // The cast throws ClassCastException unless getOption returns a Serializable list such as
        // ArrayList.
        intent.putExtra("NovaSetting", (Serializable) option);
        // The group's cmd goes with the options so that the list activity can send the chosen
        // value under that command.
        intent.putExtra("NovaSetting_cmd", CalveRelApplication.novaSettingMenus.get(group).getCmd());
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    //监听相机推送的消息
    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String strResponse) {
        // Only cmd 3020 is acted on. Status 1 leads to the live-video dialog, status 8 to the
        // device-setting dialog, and any other status is ignored.
        CamListCmdBean cmdBean = JsonUtil.fromJson(strResponse, CamListCmdBean.class);
        // The constant goes first, so a missing cmd compares as false instead of throwing.
        if ("3020".equals(cmdBean.getCmd())) {
            if (cmdBean.getStatus() == 1) {
                workHandler.post(() -> showStartActivityDialog());
            } else if (cmdBean.getStatus() == 8) {
                workHandler.post(() -> showDeviceSettingDialog());
            }
        }
    }

    private void showStartActivityDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.show(dialog, false,
                R.string.dialog_activity_title, R.string.dialog_activity_start, () -> openVideoActivity());
    }

    private void openVideoActivity() {
        Intent intent = new Intent();
        // The live view URL is passed under the file-browse key for the video screen to open.
        intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewUrl);
        // Domestic 1 or 2 opens LiveNovaActivity. 3 and every other value, including the default
        // 0, open NovaVideoActivity.
        int domestic = preferences.getInt("Domestic", 0);
        if (domestic == 1 || domestic == 2) {
            startActivity(LiveNovaActivity.class, intent);
        } else if (domestic == 3) {
            startActivity(NovaVideoActivity.class, intent);
        } else {
            startActivity(NovaVideoActivity.class, intent);
        }
        // The host activity finishes after starting the next screen, so Back does not return to
        // these settings.
        activity.finish();
    }

    private void showDeviceSettingDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.show(dialog, false,
                R.string.dialog_activity_title, R.string.dash_hi_setting_device, () -> openDomesticMain());
    }

    private void openDomesticMain() {
        // Every Domestic value, including the default 0, leads to DomesticMainActivity.
        int domestic = preferences.getInt("Domestic", 0);
        if (domestic == 1 || domestic == 2) {
            startActivity(DomesticMainActivity.class);
        } else if (domestic == 3) {
            startActivity(DomesticMainActivity.class);
        } else {
            startActivity(DomesticMainActivity.class);
        }
        activity.finish();
    }

    //注销接口
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no push reaches this fragment after it is
        // destroyed.
        RxBus.getDefault().unregister(this);
    }
}
