/*
 * A camera settings screen. It fills its labels and switches from values cached in
 * AppConstants.CamSettingValues and CalveRelSettingsPresenter.wifiInfo. Switch changes update that
 * cache and are sent through CamApiClient. List rows open HiSettinglistActivity for a result;
 * onActivityResult maps the request codes 24 to 30 back to the matching label. SD format and reset
 * first go through a confirm dialog, and reset is sent on a background HandlerThread before the
 * screen exits to DomesticMainActivity. initView must run before any click or dialog handler,
 * because it creates cgiHandler and prefs.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.calverel.client.core.util.ByteFormatter;
import app.calverel.camera.api.net.CgiClient;
import app.calverel.hisettings.CalveRelSettingsPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import logging.DebugLog;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewMstarSGActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticHiSSIDActivity;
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

import java.util.Arrays;

/**
 * Support HI Version
 */
public abstract class BaseHiSettingsFragment extends BaseCompatFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * One client is shared by every request from this screen; each call passes its own ApiCallback
     * for the result.
     */
    private CamApiClient cgiClient = new CamApiClient();
    /**
     * This is set in initView and stays null until then.
     */
    private Handler cgiHandler;
    /**
     * Created in initView; openWifiActivity and exitToMain read its "Domestic" key.
     */
    private SharedPrefs prefs;


    /**
     * The "_get" TextViews show current values, the SwitchCompat fields are toggles handled in
     * onCheckedChanged, and the RelativeLayout rows are click targets routed through
     * onViewClicked.
     */
    @BindView(R.id.hi_ssid_get)
    TextView hi_ssid_get;
    @BindView(R.id.hi_pass_get)
    TextView hi_pass_get;
    @BindView(R.id.hi_video_get)
    TextView hi_video_get;
    @BindView(R.id.hi_monitor_get)
    TextView hi_monitor_get;
    @BindView(R.id.hi_reduction_get)
    TextView hi_reduction_get;
    @BindView(R.id.hi_duration_get)
    TextView hi_duration_get;
    @BindView(R.id.hi_resolution_get)
    TextView hi_resolution_get;
    @BindView(R.id.hi_sleep_get)
    TextView hi_sleep_get;
    @BindView(R.id.hi_sens_get)
    TextView hi_sens_get;
    @BindView(R.id.hi_ldc_set)
    SwitchCompat hi_ldc_set;
    @BindView(R.id.hi_osd_set)
    SwitchCompat hi_osd_set;
    @BindView(R.id.hi_record_set)
    SwitchCompat hi_record_set;
    @BindView(R.id.hi_calverel_set)
    SwitchCompat hi_calverel_set;
    @BindView(R.id.hi_ssid_set)
    RelativeLayout hi_ssid_set;
    @BindView(R.id.hi_password_set)
    RelativeLayout hi_password_set;
    @BindView(R.id.hi_video_set)
    RelativeLayout hi_video_set;
    @BindView(R.id.hi_resolution_set)
    RelativeLayout hi_resolution_set;
    @BindView(R.id.hi_monitor_set)
    RelativeLayout hi_monitor_set;
    @BindView(R.id.hi_reduction_set)
    RelativeLayout hi_reduction_set;
    @BindView(R.id.hi_duration_set)
    RelativeLayout hi_duration_set;
    @BindView(R.id.hi_sens_set)
    RelativeLayout hi_sens_set;
    @BindView(R.id.hi_sleep_set)
    RelativeLayout hi_sleep_set;
    @BindView(R.id.hi_time_set)
    RelativeLayout hi_time_set;
    @BindView(R.id.hi_sd_set)
    RelativeLayout hi_sd_set;
    @BindView(R.id.hi_format_set)
    RelativeLayout hi_format_set;
    @BindView(R.id.hi_reset_set)
    RelativeLayout hi_reset_set;
    @BindView(R.id.hi_about)
    RelativeLayout hi_about;
    @BindView(R.id.mOsd)
    RelativeLayout mOsd;
    @BindView(R.id.mLdc)
    RelativeLayout mLdc;

    /**
     * The status bar font is dark in light mode and light when AppConstants.isDarkMode is set, so
     * it stays readable against the toolbar-coloured status bar.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        if (AppConstants.isDarkMode) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        /*设置Thread运行情况下的上下文*/
        HandlerThread handlerThread = new HandlerThread("Thread for Setting CGI");
        // The thread must be started before getLooper is called, or there is no looper to build
        // cgiHandler on; handleConfirm posts the reset request to this looper so the network call
        // runs off the main thread.
        handlerThread.start();
        cgiHandler = new Handler(handlerThread.getLooper());
        prefs = new SharedPrefs(activity, true);
        // Listeners are attached before setChecked below, so any setChecked that changes a
        // switch's state calls onCheckedChanged. That call writes the same value back to the cache
        // and sends it to the camera again.
        hi_ldc_set.setOnCheckedChangeListener(this);
        hi_osd_set.setOnCheckedChangeListener(this);
        hi_record_set.setOnCheckedChangeListener(this);
        hi_calverel_set.setOnCheckedChangeListener(this);

        hi_ldc_set.setChecked(AppConstants.CamSettingValues.ldcEnabled);
        hi_osd_set.setChecked(AppConstants.CamSettingValues.osdEnabled);
        hi_record_set.setChecked(AppConstants.CamSettingValues.audioEnabled);
        hi_calverel_set.setChecked(AppConstants.CamSettingValues.bootSoundEnabled);

        /*WIFI连接信息*/
        hi_ssid_get.setText(CalveRelSettingsPresenter.wifiInfo.getWifissid());
        hi_ssid_get.setText(CalveRelSettingsPresenter.wifiInfo.getWifissid());
        hi_pass_get.setText(CalveRelSettingsPresenter.wifiInfo.getWifiPassword());

        // Each cached index picks one entry from its string array, and the monitor and sensitivity
        // labels share hi_sensitivity_list. If an index is past its array, the exception is caught
        // and the remaining labels keep their layout text. For example, if splitTimeIndex were 5
        // and hi_duration_list had 3 entries, video, monitor and reduction would be filled, while
        // duration, resolution, sleep and sensitivity would not.
        try {
            hi_video_get.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_format)).get(AppConstants.CamSettingValues.encPayloadType));
            hi_monitor_get.setText(Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list)).get(AppConstants.CamSettingValues.parkingSensitivityIndex));
            hi_reduction_get.setText(Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t)).get(AppConstants.CamSettingValues.lapseIntervalIndex));
            hi_duration_get.setText(Arrays.asList(getResources().getStringArray(R.array.hi_duration_list)).get(AppConstants.CamSettingValues.splitTimeIndex));
            hi_resolution_get.setText(Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list)).get(AppConstants.CamSettingValues.resolutionIndex));
            hi_sleep_get.setText(Arrays.asList(getResources().getStringArray(R.array.hi_cam_settings_sleep)).get(AppConstants.CamSettingValues.screenDormant));
            hi_sens_get.setText(Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list)).get(AppConstants.CamSettingValues.gsrSensitivityIndex));
        } catch (ArrayIndexOutOfBoundsException exception) {
            DebugLog.log("%s, %s", "error: ", exception.toString());
            exception.printStackTrace();
        }


        // The time row is hidden, so users do not see the clock-sync action handled in
        // onViewClicked.
        hi_time_set.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is treated as a choice, and the chosen text
        // arrives in the "value" extra.
        if (resultCode != Activity.RESULT_CANCELED) {
            String value = data.getStringExtra("value");
            // The codes match those passed to openSettingList: 24 resolution, 25 sensitivity, 26
            // video, 27 sleep, 28 monitor, 29 reduction, 30 duration. For example, picking from
            // the "resolution" list returns with code 24 and replaces hi_resolution_get. Other
            // codes are ignored.
            switch (requestCode) {
                case 24:
                    hi_resolution_get.setText(value);
                    break;
                case 25:
                    hi_sens_get.setText(value);
                    break;
                case 26:
                    hi_video_get.setText(value);
                    break;
                case 27:
                    hi_sleep_get.setText(value);
                    break;
                case 28:
                    hi_monitor_get.setText(value);
                    break;
                case 29:
                    hi_reduction_get.setText(value);
                    break;
                case 30:
                    hi_duration_get.setText(value);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The static cache is updated before the request is sent and is not rolled back when the
        // request fails; failure only shows a toast. initView therefore shows the new state next
        // time either way.
        switch (buttonView.getId()) {
            case R.id.hi_ldc_set:

                if (isChecked) {
                    AppConstants.CamSettingValues.ldcEnabled = true;
                    // LDC is sent as ON/OFF and OSD as 1/0, both under the NORM_REC group of the
                    // three-part request.
                    sendNormRecSetting("NORM_REC", "LDC", "ON");
                } else {
                    AppConstants.CamSettingValues.ldcEnabled = false;
                    sendNormRecSetting("NORM_REC", "LDC", "OFF");
                }

                break;
            case R.id.hi_osd_set:

                if (isChecked) {
                    AppConstants.CamSettingValues.osdEnabled = true;
                    sendNormRecSetting("NORM_REC", "OSD", "1");
                } else {
                    AppConstants.CamSettingValues.osdEnabled = false;
                    sendNormRecSetting("NORM_REC", "OSD", "0");
                }
                break;
            case R.id.hi_record_set:
                if (isChecked) {
                    AppConstants.CamSettingValues.audioEnabled = true;
                    // The record switch drives the camera's AUDIO setting, and the calverel switch
                    // drives BOOTSOUND. Both use the two-part sendSetting.
                    sendSetting("AUDIO", "1");
                } else {
                    AppConstants.CamSettingValues.audioEnabled = false;
                    sendSetting("AUDIO", "0");
                }
                break;
            case R.id.hi_calverel_set:
                if (isChecked) {
                    AppConstants.CamSettingValues.bootSoundEnabled = true;
                    sendSetting("BOOTSOUND", "1");
                } else {
                    AppConstants.CamSettingValues.bootSoundEnabled = false;
                    sendSetting("BOOTSOUND", "0");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hi_setting;
    }

    @OnClick({R.id.hi_ssid_set, R.id.hi_password_set, R.id.hi_video_set, R.id.hi_resolution_set, R.id.hi_monitor_set, R.id.hi_reduction_set, R.id.hi_duration_set, R.id.hi_sens_set, R.id.hi_sleep_set, R.id.hi_time_set, R.id.hi_sd_set, R.id.hi_format_set, R.id.hi_reset_set, R.id.hi_about})
    public void onViewClicked(View view) {


        // Each row either opens another screen or starts a camera request directly; SD rows first
        // check AppConstants.sdStatus.
        switch (view.getId()) {

            case R.id.hi_ssid_set:
                openWifiActivity("ssidactivity");
                break;
            case R.id.hi_password_set:
                openWifiActivity("passwordactivity");
                break;
            case R.id.hi_video_set:
                openSettingList("videoactivtiy", 26);
                break;
            case R.id.hi_resolution_set:
                openSettingList("resolution", 24);
                break;
            case R.id.hi_monitor_set:
                openSettingList("monitoractivity", 28);
                break;
            case R.id.hi_reduction_set:
                openSettingList("reductionactivity", 29);
                break;
            case R.id.hi_duration_set:
                openSettingList("durationactivity", 30);
                break;
            case R.id.hi_sens_set:
                openSettingList("sensitivity", 25);
                break;
            case R.id.hi_sleep_set:
                openSettingList("sleepactivity", 27);
                break;
            case R.id.hi_time_set:
                // The camera clock is set from the phone's current date and time, as formatted by
                // ByteFormatter; both outcomes end in a toast.
                cgiClient.setSysTime(ByteFormatter.currentDate(), ByteFormatter.currentTime(), new ApiCallback<String>() {

                    @Override
                    protected void onFailure(Throwable exception) {
                        Logger.error("nq", String.valueOf(exception));
                        ToastUtil.showShort((getResources().getString(R.string.dash_setting_error)));
                    }

                    @Override
                    protected void onSuccess(String value) {
                        Logger.error("nq", value);
                        ToastUtil.showShortRes(R.string.dash_setting_toast);
                    }
                });
                break;
            case R.id.hi_sd_set:
                // sdStatus is matched as its string form. 0 shows the no-card toast, 1 opens the
                // storage screen titled by the string passed in NEW_HI_SG, and 2 to 4 show a toast
                // about formatting. Any other value does nothing.
                switch (String.valueOf(AppConstants.sdStatus)) {
                    case "0":
                        ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                        break;
                    case "1":
                        Intent intent = new Intent(getActivity(), NewMstarSGActivity.class);
                        intent.putExtra("NEW_HI_SG", getResources().getString(R.string.hi_setting_bean_storage_space));
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_from_right,
                                R.anim.slide_out_from_left);
                        break;
                    case "2":
                    case "3":
                    case "4":
                        ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_format));
                        break;
                }
                break;
            case R.id.hi_format_set:
                // Formatting is offered for any status from 1 to 4 but only after confirmation; 0
                // shows the no-card toast, and other values do nothing.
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
            case R.id.hi_reset_set:
                // Reset always asks for confirmation, whatever the SD status.
                showConfirmDialog(context.getResources().getString(R.string.preference_restore), "hi_reset_set");
                break;
            case R.id.hi_about:
                // The NovaAbout flag is passed to PersonalAboutActivity in the bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("NovaAbout", true);
                startActivity(PersonalAboutActivity.class, bundle);
                break;
        }
    }


    /**
     * The target string is carried into handleConfirm when OK is tapped and selects the action
     * there; cancel triggers nothing.
     */
    private void showConfirmDialog(String msg, String target) {
        MessageDialog.show((AppCompatActivity) activity,
                getResources().getString(R.string.hi_dash_setting_caveat),
                msg,
                getResources().getString(R.string.cam_album_confirm),
                getResources().getString(R.string.cam_album_cancel)
        ).setOnOkButtonClickListener((dialog, v) -> handleConfirm(target, dialog, v));
    }

    /**
     * 回退到主页面
     */
    private void exitToMain() {
        // This closes the loading dialog opened in handleConfirm for a reset, because no reset
        // callback closes it.
        LoadingDialog.dismissLoading();
        // The WiFi monitor service is stopped before leaving, so it does not keep running once the
        // camera screens are gone.
        activity.stopService(new Intent(getActivity(), WiFiMonitorService.class));

        final Intent intent = new Intent(getActivity(), DomesticMainActivity.class);
        startActivity(intent);
        // Every branch starts DomesticMainActivity, so the "Domestic" value does not change the
        // destination.
        int type = prefs.getInt("Domestic", 0);
        switch (type) {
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
        // Finishing the host activity removes this settings screen, so it is not shown again on
        // back.
        activity.finish();
    }

    private boolean handleConfirm(String target, BaseDialog dialog, View v) {
        // The loading dialog is shown before either action starts. The format callbacks close it
        // for the format path, and exitToMain closes it for the reset path.
        LoadingDialog.showInternal(getActivity(), getResources().getString(R.string.cam_album_loading), false);

        switch (target) {
            case "hi_format_set":
                formatSd();
                break;
            case "hi_reset_set":
                // The reset request is posted to cgiHandler's thread, and the exit is queued on
                // the UI thread without waiting for the camera to answer.
                cgiHandler.post(() -> CgiClient.send("/reset.cgi?", "192.168.0.1"));
                activity.runOnUiThread(this::exitToMain);
                break;
        }
        // Both targets return false after starting their work; an unknown target only shows the
        // loading dialog.
        return false;
    }


    private void formatSd() {
        // The format is triggered through formatSd. Both callbacks close the loading dialog
        // so it never stays open.
        cgiClient.formatSd(new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable exception) {
                LoadingDialog.dismissLoading();
                Logger.error("nq", String.valueOf(exception));
                ToastUtil.showShort((getResources().getString(R.string.dash_setting_error)));
            }

            @Override
            protected void onSuccess(String value) {
                LoadingDialog.dismissLoading();
                Logger.error("nq", String.valueOf(value));
                ToastUtil.showShortRes(R.string.dash_setting_toast);
            }
        });
    }


    /**
     * Sends a two-part setting; success is only logged, and failure logs the error and shows the
     * error toast.
     */
    private void sendSetting(String setting, String value) {
        cgiClient.updateSetting(setting, value, new ApiCallback<String>() {

            @Override
            protected void onFailure(Throwable exception) {
                Logger.error("nq", String.valueOf(exception));
                ToastUtil.showShort((getResources().getString(R.string.dash_setting_error)));
            }

            @Override
            protected void onSuccess(String value) {
                Logger.error("nq", value);
            }
        });

    }

    /**
     * Sends a group, name and value triple, such as NORM_REC, LDC, ON. Its callbacks behave like
     * those in sendSetting.
     */
    private void sendNormRecSetting(String group, String setting, String value) {
        cgiClient.updateSettingTriple(group, setting, value, new ApiCallback<String>() {

            @Override
            protected void onFailure(Throwable exception) {
                Logger.error("nq", String.valueOf(exception));
                ToastUtil.showShort((getResources().getString(R.string.dash_setting_error)));
            }

            @Override
            protected void onSuccess(String value) {
                Logger.error("nq", value);
            }
        });

    }

    /*跳转到列表*/
    private void openSettingList(String activityName, int resultRequest) {
        Intent intent = new Intent(getContext(), HiSettinglistActivity.class);
        intent.putExtra("arg_key_hi_setting", activityName);
        startActivityForResult(intent, resultRequest);
        // The slide animation is applied right after the start, so it runs on this transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_from_left);
    }

    /**
     * Used for the SSID and password rows, with "ssidactivity" or "passwordactivity" in the extra.
     * The screen is started without asking for a result, so onActivityResult never updates
     * hi_ssid_get or hi_pass_get from it.
     */
    private void openWifiActivity(String activityName) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_hi_setting", activityName);
        // Every "Domestic" value, including the default 0, opens DomesticHiSSIDActivity.
        int type = prefs.getInt("Domestic", 0);
        switch (type) {
            case 1:
            case 2:
                startActivity(DomesticHiSSIDActivity.class, intent);
                break;
            case 3:
                startActivity(DomesticHiSSIDActivity.class, intent);
                break;
            default:
                startActivity(DomesticHiSSIDActivity.class, intent);
                break;
        }

    }
}
