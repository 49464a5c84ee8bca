/*
 * Camera settings screen that asks the camera over CGI for every Camera.Menu value on each resume,
 * and keeps the video resolution and exposure value it reports. When the user opens the resolution
 * or exposure setting, those values go to the list activity as the current position, with request
 * codes 31 and 32. The SSID row opens its own activity. The format row opens a confirm dialog
 * whose confirm action sends the SD format command behind a wait dialog. The reply parser reads
 * reductionList and exposureList, which initView loads.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import butterknife.OnClick;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettinglistActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.base.fragment.BaseCompatFragment;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

public class MstarSettingsFragment extends BaseCompatFragment {

    /**
     * One client instance serves both the menu query and the SD format command.
     */
    private CamApiClient commandClient = new CamApiClient();
    private String[] reductionList;
    private String[] exposureList;
    /**
     * Position of the reported EV in exposureList. It keeps its earlier value, 0 at first, when no
     * entry matches.
     */
    private int exposureIndex;
    private String exposureValue;
    private String videoResolution;
    /**
     * 1 when the reported VideoRes differs from the first entry of reductionList, otherwise 0.
     */
    private int resolutionChanged;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mstar_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        // Domestic builds get light status bar text on the domestic red; other builds get dark
        // text on the toolbar colour.
        if (AppConstants.isDomesticChannel) {
            immersionBar.statusBarDarkFont(false)
                    .statusBarColor(R.color.domestic_main_red);
        } else {
            immersionBar.statusBarDarkFont(true)
                    .statusBarColor(R.color.ic_toolbar_);
        }
        immersionBar.fitsSystemWindows(true).init();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        reductionList = getResources().getStringArray(R.array.mstar_reduction_list);
        exposureList = getResources().getStringArray(R.array.mstar_exposure_list);
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.getConnectionInfo().getSSID().replace("\"", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so values changed in the list activity are read back from the
        // camera when the user returns.
        loadCameraSettings();
    }

    private void loadCameraSettings() {
        // The reply is plain text with one key=value line per menu item. Failures are ignored, so
        // the fields keep their earlier values.
        commandClient.postCgiPair("get", "Camera.Menu.*", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
            }

            @Override
            protected void onSuccess(String response) {
                String[] parts = response.split("\\n");
                for (String part : parts) {
                    if (part.contains("Camera.Menu.VideoRes=")) {
                        // A line "Camera.Menu.VideoRes=X" leaves videoResolution as "X". The same
                        // strip is used for EV below.
                        videoResolution = part.replace("Camera.Menu.VideoRes=", "");
                        resolutionChanged = !reductionList[0].equals(videoResolution) ? 1 : 0;
                    }
                    if (part.contains("Camera.Menu.EV=")) {
                        exposureValue = part.replace("Camera.Menu.EV=", "");
                    }
                }
                // Runs after the whole reply is parsed, so it matches the last EV line. With no EV
                // line, exposureValue stays as before (null at first).
                for (int i = 0; i < exposureList.length; i++) {
                    if (exposureList[i].equals(exposureValue)) {
                        exposureIndex = i;
                        break;
                    }
                }
            }
        });
    }

    /**
     * Each click reaches this switch through the debouncing listener set up by the binding class,
     * and is chosen by view id.
     */
    @OnClick({R.id.mstar_resolution_set, R.id.mstar_exposure_set, R.id.mstar_ssid_set, R.id.mstar_format_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mstar_resolution_set:
                // Request codes 31 and 32 tell the two lists apart when a result comes back.
                openSettingList("resolution", 31);
                break;
            case R.id.mstar_exposure_set:
                openSettingList("exposure", 32);
                break;
            case R.id.mstar_ssid_set:
                startActivity(MstarSSIDActivity.class);
                break;
            case R.id.mstar_format_set:
                showFormatDialog();
                break;
        }
    }

    private void showFormatDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        // Cancel only dismisses. Confirm hands the same dialog to formatSdCard, which closes it.
        dialog.show(dialog, false, 0, R.string.hi_dash_setting_sd, 0,
                dialog::dismiss, () -> formatSdCard(dialog));
    }

    /**
     * Both outcomes call TipDialog.dismiss() before showing their toast.
     */
    private void formatSdCard(ConfirmDialog dialog) {
        // Shown before the request so it covers the whole round trip to the camera.
        WaitDialog.show((AppCompatActivity) activity, R.string.cam_album_settings);
        commandClient.postCgiTriple("set", "SD0", "format", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                ToastUtil.showLongRes(R.string.mstar_settings_restart_format_fail);
            }

            @Override
            protected void onSuccess(String response) {
                TipDialog.dismiss();
                ToastUtil.showShort(getResources().getString(R.string.mstar_settings_restart_format_confirm));
            }
        });
        // The confirm dialog is dismissed right after the command is sent, not when the reply
        // arrives, so only the wait dialog remains on screen.
        dialog.dismiss();
    }

    private void openSettingList(String name, int requestCode) {
        Intent intent = new Intent(getContext(), MstarSettinglistActivity.class);
        intent.putExtra("arg_key_mstar_setting", name);
        // Both settings share one extra key for the current value. It carries null when
        // loadCameraSettings has not yet parsed a value.
        if ("resolution".equals(name)) {
            intent.putExtra("arg_key_mstar_setting_position", videoResolution);
        }
        if ("exposure".equals(name)) {
            intent.putExtra("arg_key_mstar_setting_position", exposureValue);
        }
        startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }
}
