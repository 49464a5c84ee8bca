/*
 * Shows one camera setting as a single-choice list, sends the tapped choice to the camera and
 * returns the chosen label to the caller. initData reads the setting key from the launching intent
 * and picks the title, option labels, preselected index and result code, then fills
 * resolutionItems, which initView hands to the list adapter. A tap runs onItemSelected, which maps
 * key, device and position to a camera value and calls an update method. On a reply containing
 * "Success" most of these write the index back into AppConstants.CamSettingValues, so a later
 * opening preselects it.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calverel.app.common.core.adapter.setting.SettingItemAdapter;

import butterknife.BindView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HiSettinglistActivity extends BaseCompatActivity {
    /**
     * The three bound views are assigned by HiSettinglistActivity_ViewBinding, which looks each
     * one up by its id.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.hi_setting_text)
    TextView hi_setting_text;
    /**
     * Taken from the "arg_key_hi_setting" intent extra; it selects the branch in initData and
     * again in onItemSelected, so both switches must list the same keys.
     */
    private String settingKey;
    /**
     * Labels for the current setting. Back navigation reads options.get(selectedIndex), so
     * selectedIndex must stay inside this list.
     */
    private List<String> options;

    /**
     * One bean per label, in the same order as options; only the bean whose index equals
     * selectedIndex is flagged as selected.
     */
    private ArrayList<ResolutionBean> resolutionItems = new ArrayList<>();
    /**
     * Both start at 0, and the "picture" key never changes them, so that list preselects its first
     * entry and returns result code 0.
     */
    private int selectedIndex = 0, resultCode = 0;
    /**
     * One client serves every update request made from this screen.
     */
    private CamApiClient mCommandClient = new CamApiClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without an intent, settingKey keeps its default and no case below matches it.
        Intent intent = getIntent();
        if (null != intent) {
            settingKey = intent.getStringExtra("arg_key_hi_setting");
        }
        switch (settingKey) {
            // This key sets only a title and labels; it reads no stored index and sets no result
            // code.
            case "picture":
                hi_setting_text.setText(getResources().getString(R.string.dash_setting_picture_effect));

                options = Arrays.asList(getResources().getStringArray(R.array.cam_settings_post_record));
                break;
            case "videoactivtiy":
                hi_setting_text.setText(getResources().getString(R.string.dash_setting_format));
                // The stored index is used directly as the position in the format list.
                selectedIndex = AppConstants.CamSettingValues.encPayloadType;

                options = Arrays.asList(getResources().getStringArray(R.array.cam_settings_format));

                // Each key sets its own result code, which finishWithResult passes to setResult.
                resultCode = 26;
                break;
            case "resolution":
                hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_recording));
                selectedIndex = AppConstants.CamSettingValues.resolutionIndex;

                resultCode = 24;
                // Model prefixes "GS63S-ZX" and "GS63S-V380" share one branch; tModel is tested
                // inside it and again in the branch below.
                if (AppConstants.deviceModel.startsWith("GS63S-ZX") || AppConstants.deviceModel.startsWith("GS63S-V380")){
                    // With tModel the stored resolutionIndex is ignored and the first entry is always
                    // shown as selected.
                    if (AppConstants.tModel) {
                        selectedIndex = 0;
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_t));

                    } else {
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                    }
                    }else{
                    // tModel is checked first, so it wins over any device name or model match that
                    // follows.
                    if (AppConstants.tModel) {
                        selectedIndex = 0;
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_t));

                    } else if (AppConstants.deviceName.startsWith("GS63S")) {
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_s));
                    } else if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_rove));
                    } else if (AppConstants.deviceName.startsWith("KPT")) {
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list_kpt));
                    } else {
                        options = Arrays.asList(getResources().getStringArray(R.array.hi_resolution_list));
                    }
                }
                break;

            case "monitoractivity":
                hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_monitoring_gson));
                selectedIndex = AppConstants.CamSettingValues.parkingSensitivityIndex;
                options = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list));
                resultCode = 28;
                break;
            case "reductionactivity":
                // The two branches set the same title, index source and result code 29 and differ
                // only in the label array.
                if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {

                    hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_Time_));
                    selectedIndex = AppConstants.CamSettingValues.lapseIntervalIndex;
                    options = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_rove));
                    resultCode = 29;
                } else {

                    hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_Time_));
                    selectedIndex = AppConstants.CamSettingValues.lapseIntervalIndex;
                    options = Arrays.asList(getResources().getStringArray(R.array.hi_reduction_list_t));
                    resultCode = 29;
                }
                break;
            case "sensitivity":
                // The two branches set the same title, index source and result code 25 and differ
                // only in the label array.
                if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {

                    hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_sensitivity_adjustment));
                    selectedIndex = AppConstants.CamSettingValues.gsrSensitivityIndex;
                    resultCode = 25;
                    options = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list_rove));
                } else {
                    hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_sensitivity_adjustment));
                    selectedIndex = AppConstants.CamSettingValues.gsrSensitivityIndex;
                    resultCode = 25;
                    options = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list));
                }
                break;
            case "sleepactivity":
                hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_off_time));
                selectedIndex = AppConstants.CamSettingValues.screenDormant;
                options = Arrays.asList(getResources().getStringArray(R.array.hi_cam_settings_sleep));
                resultCode = 27;
                break;
            case "durationactivity":
                // Only the label array depends on the model; the title, index and result code 30
                // are shared.
                if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {

                    options = Arrays.asList(getResources().getStringArray(R.array.hi_duration_list_rove));
                } else {
                    options = Arrays.asList(getResources().getStringArray(R.array.hi_duration_list));

                }
                hi_setting_text.setText(getResources().getString(R.string.hi_dash_setting_duration_selection));
                selectedIndex = AppConstants.CamSettingValues.splitTimeIndex;
                resultCode = 30;
                break;
        }
        // Example: with four labels and selectedIndex 2, beans 0, 1 and 3 are unselected and bean
        // 2 is selected. A stored index beyond the list leaves every bean unselected.
        for (int i = 0; i < options.size(); i++) {
            resolutionItems.add(new ResolutionBean(options.get(i), selectedIndex == i));
        }
        // The on-screen back control takes the same exit path as the back key.
        ijk_back.setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        // Dark mode uses light status bar icons, and light mode uses dark ones.
        if (AppConstants.isDarkMode) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }
        // Applied after the font choice, so the settings chained here build on the same bar
        // instance.
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initView(Bundle bundle) {
        // A vertical, non-reversed list with one row per option.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the same list filled in initData.
        SettingItemAdapter recordingAdapter = new SettingItemAdapter(resolutionItems);
        rv.setAdapter(recordingAdapter);
        // Taps are routed to onItemSelected with the tapped position.
        recordingAdapter.setOnItemClickListener(this::onItemSelected);
    }

    /**
     * Returns the label in the "value" extra under the setting's result code, then closes the
     * screen.
     */
    private void finishWithResult(String selectedValue, int resultNumber) {
        Intent data = new Intent();
        data.putExtra("value", selectedValue);
               setResult(resultNumber, data);
        finish();
    }

    /**
     * This is used only for LAPSE_INTERVAL. On success it writes lapseIntervalIndex whatever parameter
     * is passed.
     */
    private void updateSetting(String parameter, String newValue, int selectedIndex) {
        // A failure and a reply without "Success" both show the same error toast and leave the
        // stored index as it was.
        mCommandClient.updateSetting(parameter, newValue, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String res) {
                // Any reply containing the substring counts as success.
                if (res.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    AppConstants.CamSettingValues.lapseIntervalIndex = selectedIndex;
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }
            }
        });
    }

    /**
     * Stores the index into screenDormant only after the camera replies with "Success".
     */
    private void updateScreenDormant(String value, int selectedIndex) {
        // The camera key is fixed here; value is what is sent, such as "OFF" or "3MIN".
        mCommandClient.updateSetting("SCREEN_DORMANT", value, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String res) {
                // Any reply containing the substring counts as success; otherwise screenDormant
                // keeps its old value.
                if (res.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    AppConstants.CamSettingValues.screenDormant = selectedIndex;
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }
            }
        });
    }

    /**
     * Sends the value under the "REC_SPLIT_TIME" key; on a "Success" reply splitTimeIndex becomes
     * the given index, which initData later preselects.
     */
    private void updateRecSplitTime(String parameterValue, int selectedIndex) {
        mCommandClient.updateSetting("REC_SPLIT_TIME", parameterValue, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    AppConstants.CamSettingValues.splitTimeIndex = selectedIndex;
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }
            }
        });
    }

    /**
     * Passes "NORM_REC" and "MEDIAMODE" as the first two arguments of updateSettingTriple, then
     * the mode; on a "Success" reply resolutionIndex becomes the given index.
     */
    private void updateMediaMode(String mode, int selectedIndex) {
        mCommandClient.updateSettingTriple("NORM_REC", "MEDIAMODE", mode, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    AppConstants.CamSettingValues.resolutionIndex = selectedIndex;
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }
            }
        });
    }

    /**
     * Sends the mode under "GSR_PARKING"; on a "Success" reply parkingSensitivityIndex becomes the
     * given index.
     */
    private void updateGsrParking(String mode, int selectedIndex) {
        mCommandClient.updateSetting("GSR_PARKING", mode, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    AppConstants.CamSettingValues.parkingSensitivityIndex = selectedIndex;
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }

            }
        });
    }

    /**
     * Stores no index on success; the caller writes encPayloadType before this request, so that
     * value stays even when the camera reports an error.
     */
    private void updateEncPayloadType(String type) {
        mCommandClient.updateSettingTriple("NORM_REC", "ENC_PAYLOAD_TYPE", type, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));

                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }
            }

        });
    }

    /**
     * Sends the mode under "GSR_SENSITIVITY"; on a "Success" reply gsrSensitivityIndex becomes the
     * given index.
     */
    private void updateGsrSensitivity(String mode, int selectedIndex) {
        mCommandClient.updateSetting("GSR_SENSITIVITY", mode, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    AppConstants.CamSettingValues.gsrSensitivityIndex = selectedIndex;
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                }
            }
        });
    }

    /**
     * Returns the label of the last tapped row, or of the preselected row if none was tapped.
     */
    private void onBackClicked(View v) {
        finishWithResult(options.get(selectedIndex), resultCode);
    }

    /**
     * selectedIndex changes before any request is sent, so a later exit returns the tapped label
     * even if the camera rejects the change. A position with no matching case sends nothing.
     */
    private void onItemSelected(List data, View view, int position) {
        selectedIndex = position;
        switch (settingKey) {
            // Tapping this list sends nothing to the camera; only the returned label changes.
            case "picture":
                break;
            case "durationactivity":
                // Example: position 2 sends "2MIN" here, while the other branch sends "3MIN" for
                // the same position, so each table must follow the order of its label array.
                if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {
                    switch (position) {
                        case 0:
                            updateRecSplitTime("OFF", position);
                            break;
                        case 1:
                            updateRecSplitTime("1MIN", position);
                            break;
                        case 2:
                            updateRecSplitTime("2MIN", position);
                            break;
                        case 3:
                            updateRecSplitTime("3MIN", position);
                            break;
                        case 4:
                            updateRecSplitTime("5MIN", position);
                            break;
                        case 5:
                            updateRecSplitTime("10MIN", position);
                            break;
                        case 6:
                            updateRecSplitTime("20MIN", position);
                            break;
                    }

                } else {
                    // Four choices; position 3 sends "5MIN".
                    switch (position) {
                        case 0:
                            updateRecSplitTime("OFF", position);
                            break;
                        case 1:
                            updateRecSplitTime("1MIN", position);
                            break;
                        case 2:
                            updateRecSplitTime("3MIN", position);
                            break;
                        case 3:
                            updateRecSplitTime("5MIN", position);
                            break;
                    }
                }
                break;
            case "sleepactivity":
                // Positions 0 to 3 send "OFF", "1MIN", "3MIN" and "5MIN".
                switch (position) {
                    case 0:
                        updateScreenDormant("OFF", position);
                        break;
                    case 1:
                        updateScreenDormant("1MIN", position);
                        break;
                    case 2:
                        updateScreenDormant("3MIN", position);
                        break;
                    case 3:
                        updateScreenDormant("5MIN", position);
                        break;
                }
                break;
            case "resolution":
                // "GS63S-ZX" and "GS63S-V380" both show the ZX list in initData, so both map
                // through the ZX table. Each branch sends the values in its own order.
                if(AppConstants.deviceModel.startsWith("GS63S-ZX") || AppConstants.deviceModel.startsWith("GS63S-V380")){
                    // Five entries; position 4 sends "720P30".
                    switch (position) {
                        case 0:
                            updateMediaMode("2160P30", position);
                            break;
                        case 1:
                            updateMediaMode("1440P30", position);
                            break;
                        case 2:
                            updateMediaMode("1296P30", position);
                            break;
                        case 3:
                            updateMediaMode("1080P30", position);
                            break;
                        case 4:
                            updateMediaMode("720P30", position);
                            break;
                    }
                }else  if (AppConstants.deviceName.startsWith("GS63S")) {

                    switch (position) {
                        case 0:
                            updateMediaMode("3840x2160P30", position);
                            break;
                        case 1:
                            updateMediaMode("2560x1440P30", position);
                            break;
                        case 2:
                            updateMediaMode("2304x1296P30", position);
                            break;
                        case 3:
                            updateMediaMode("1920x1080P60", position);
                            break;
                        case 4:
                            updateMediaMode("1920x1080P30", position);
                            break;
                        case 5:
                            updateMediaMode("1280x720P30", position);
                            break;

                    }
                } else if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {
                    switch (position) {
                        case 0:
                            updateMediaMode("2160P30-4K", position);
                            break;
                        case 1:
                            updateMediaMode("1440P30", position);
                            break;
                        case 2:
                            updateMediaMode("1296P30", position);
                            break;
                        case 3:
                            updateMediaMode("1080P60", position);
                            break;
                        case 4:
                            updateMediaMode("1080P30", position);
                            break;
                        case 5:
                            updateMediaMode("720P30", position);
                            break;
                    }
                } else {
                    // The fallback table has five entries, the same values as the ZX table. The
                    // mapping here is chosen by device model and name only.
                    switch (position) {
                        case 0:
                            updateMediaMode("2160P30", position);
                            break;
                        case 1:
                            updateMediaMode("1440P30", position);
                            break;
                        case 2:
                            updateMediaMode("1296P30", position);
                            break;
                        case 3:
                            updateMediaMode("1080P30", position);
                            break;
                        case 4:
                            updateMediaMode("720P30", position);
                            break;
                    }
                }
                break;
            case "monitoractivity":
                // Position 0 is the highest level and position 3 turns the setting off.
                switch (position) {
                    case 0:
                        updateGsrParking("HIGH", position);
                        break;
                    case 1:
                        updateGsrParking("MIDDLE", position);
                        break;
                    case 2:
                        updateGsrParking("LOW", position);
                        break;
                    case 3:
                        updateGsrParking("OFF", position);
                        break;
                }

                break;
            case "videoactivtiy":
                // The index is written before the request, unlike the other keys, which write it
                // only on success.
                switch (position) {
                    case 0:
                        AppConstants.CamSettingValues.encPayloadType = position;
                        updateEncPayloadType("H264");
                        break;
                    case 1:
                        AppConstants.CamSettingValues.encPayloadType = position;
                        updateEncPayloadType("H265");
                        break;
                }

                break;
            case "reductionactivity":
                // ROVE sends frame-rate values; the other branch sends interval values.
                if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {
                    switch (position) {
                        case 0:
                            updateSetting("LAPSE_INTERVAL", "OFF", position);
                            break;
                        case 1:
                            updateSetting("LAPSE_INTERVAL", "1fps", position);

                            break;

                        case 2:
                            updateSetting("LAPSE_INTERVAL", "2fps", position);

                            break;
                        case 3:
                            updateSetting("LAPSE_INTERVAL", "4fps", position);

                            break;
                    }
                } else {
                    // Position 3 is the last case, so it needs no break.
                    switch (position) {
                        case 0:
                            updateSetting("LAPSE_INTERVAL", "OFF", position);

                            break;
                        case 1:
                            updateSetting("LAPSE_INTERVAL", "1/2S", position);

                            break;
                        case 2:
                            updateSetting("LAPSE_INTERVAL", "1/5S", position);

                            break;
                        case 3:
                            updateSetting("LAPSE_INTERVAL", "1S", position);
                    }
                }
                break;
            case "sensitivity":
                // Ten steps from "OFF" up to "90% High Impact"; each value is sent exactly as
                // written, text included.
                if (AppConstants.deviceModel != null && AppConstants.deviceModel.startsWith("GS63E-ROVE")) {
                    switch (position) {
                        case 0:
                            updateGsrSensitivity("OFF", position);
                            break;
                        case 1:
                            updateGsrSensitivity("10% Low Impact", position);
                            break;
                        case 2:
                            updateGsrSensitivity("20%", position);
                            break;
                        case 3:
                            updateGsrSensitivity("30%", position);
                            break;
                        case 4:
                            updateGsrSensitivity("40%", position);
                            break;
                        case 5:
                            updateGsrSensitivity("50% Med Impact", position);
                            break;
                        case 6:
                            updateGsrSensitivity("60%", position);
                            break;
                        case 7:
                            updateGsrSensitivity("70%", position);
                            break;
                        case 8:
                            updateGsrSensitivity("80%", position);
                            break;
                        case 9:
                            updateGsrSensitivity("90% High Impact", position);
                            break;
                    }
                } else {
                    // Same four values and order as the parking setting: position 0 sends "HIGH",
                    // position 3 sends "OFF".
                    switch (position) {
                        case 0:
                            updateGsrSensitivity("HIGH", position);
                            break;
                        case 1:
                            updateGsrSensitivity("MIDDLE", position);
                            break;
                        case 2:
                            updateGsrSensitivity("LOW", position);
                            break;
                        case 3:
                            updateGsrSensitivity("OFF", position);
                            break;
                    }
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写此方法
        // Only the back key is handled here; it finishes with a result exactly like the back
        // control.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the sensitivity result code on a device whose name contains "GS63E-ROVE", the
            // label comes from a different array, read at the same index as the shown list.
            if (resultCode == 25 && AppConstants.deviceName.contains("GS63E-ROVE")) {
                options = Arrays.asList(getResources().getStringArray(R.array.hi_sensitivity_list_rove_l));
                finishWithResult(options.get(selectedIndex), resultCode);
            } else {
                finishWithResult(options.get(selectedIndex), resultCode);
            }

            // The screen has already finished by this point; false is returned without passing the
            // key to the superclass.
            return false;
        } else {
            // Keys other than back keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
