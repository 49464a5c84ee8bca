/*
 * Lets the user change the camera's Wi-Fi name or its Wi-Fi password, then sends the new value to
 * the camera as one CGI request. The launching intent chooses the mode. initData shows the
 * matching input group, fills the name field from the presenter's shared wifiInfo and attaches
 * live length counters. onClick checks the input, builds the query and posts it to a background
 * HandlerThread, then returns to the main activity. onClick relies on cgiHandler, settingType and
 * ssidPrefix, which are all set in initData.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.calverel.hisettings.CalveRelSettingsPresenter;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import app.calverel.camera.api.net.CgiClient;

import com.blackview.kapture.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

public class DomesticHiSSIDActivity extends BaseCompatActivity implements View.OnClickListener {

    private static String TAG = "DomesticHiSSIDActivity";

    /**
     * Holds the name inputs and is visible only in the "ssidactivity" mode.
     */
    @BindView(R.id.ssid_relat)
    RelativeLayout ssid_relat;
    @BindView(R.id.ssid_pass_relat)
    RelativeLayout ssid_pass_relat;
    //ssid edit
    @BindView(R.id.ssid_edit)
    EditText ssid_edit;
    @BindView(R.id.ssid_edit_text)
    TextView ssid_edit_text;
    /**
     * Shows the fixed prefix that the save path puts in front of the typed name.
     */
    @BindView(R.id.ssid_default)
    TextView ssid_default;

    @BindView(R.id.ssid_edit_pass)
    EditText ssid_edit_pass;
    @BindView(R.id.ssid_text_pass)
    TextView ssid_text_pass;

    //back
    @BindView(R.id.ssid_back)
    RelativeLayout ssid_back;
    //settings
    @BindView(R.id.ssid_settings)
    RelativeLayout ssid_settings;

    @BindView(R.id.ssid_edit_renew)
    EditText ssid_edit_renew;
    @BindView(R.id.ssid_text_renew)
    TextView ssid_text_renew;

    //Set the camera setting
    private Handler cgiHandler;
    /**
     * Background thread whose looper runs CgiClient.send, which keeps the network call off the UI
     * thread.
     */
    private HandlerThread cgiThread;
    /**
     * Either "ssidactivity" or "passwordactivity". It picks both the visible input group and the
     * save branch in onClick.
     */
    private String settingType;
    private SharedPrefs preferences;
    /**
     * Text placed before the typed name. For a device name "ABC" it is "ABC-"; initData switches
     * the separator to "_" when the name contains GS63.
     */
    private String ssidPrefix = AppConstants.deviceName + "-";

    @Override
    protected void initData() {
        super.initData();
        // The thread is started before getLooper is called, because a HandlerThread has no looper
        // until it runs.
        cgiThread = new HandlerThread("Thread for Setting CGI");
        cgiThread.start();
        cgiHandler = new Handler(cgiThread.getLooper());
        preferences = new SharedPrefs(this, true);
        if (AppConstants.deviceName.contains("GS63")) {
            ssidPrefix = AppConstants.deviceName + "_";
        }
        ssid_default.setText(ssidPrefix);

        Intent intent = getIntent();
        if (intent != null) {
            settingType = intent.getStringExtra("arg_key_hi_setting");
        }

        // Only the two known mode strings set up a group; any other value leaves both groups as
        // the layout has them.
        switch (settingType) {
            case "ssidactivity":
                ssid_relat.setVisibility(View.VISIBLE);
                ssid_pass_relat.setVisibility(View.GONE);
                // If the stored name contains the device name, prefix-length characters are cut
                // from the front so only the user part is editable. With prefix "ABC-" (4 chars)
                // and SSID "ABC-Car1", the field shows "Car1" and the counter reads "4/22".
                if (CalveRelSettingsPresenter.wifiInfo.getWifissid().contains(AppConstants.deviceName)) {
                    ssid_edit.setText(CalveRelSettingsPresenter.wifiInfo.getWifissid().substring(ssidPrefix.length()));
                    // The 22 check uses the whole stored SSID, prefix included. A longer name puts
                    // the cursor at the start, otherwise it goes after the text.
                    if (CalveRelSettingsPresenter.wifiInfo.getWifissid().length() > 22) {
                        ssid_edit.setSelection(0);
                    } else {
                        ssid_edit.setSelection(CalveRelSettingsPresenter.wifiInfo.getWifissid().substring(ssidPrefix.length()).length());
                    }

                    ssid_edit_text.setText(CalveRelSettingsPresenter.wifiInfo.getWifissid().substring(ssidPrefix.length()).length() + "/22");
                } else {
                    // Without the device name the SSID is shown in full, so the counter counts
                    // every character.
                    ssid_edit.setText(CalveRelSettingsPresenter.wifiInfo.getWifissid());
                    if (CalveRelSettingsPresenter.wifiInfo.getWifissid().length() > 22) {
                        ssid_edit.setSelection(0);
                    } else {
                        ssid_edit.setSelection(CalveRelSettingsPresenter.wifiInfo.getWifissid().length());
                    }
                    ssid_edit_text.setText(CalveRelSettingsPresenter.wifiInfo.getWifissid().length() + "/22");
                }
                ssid_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The counter turns ic_editt_bar coloured past 22 characters. The limit is
                        // only shown here, not enforced.
                        ssid_edit_text.setText(s.length() + "/22");

                        if (s.length() > 22) {
                            ssid_edit_text.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                        } else {
                            ssid_edit_text.setTextColor(getResources().getColor(R.color.ic_bg_view));
                        }
                    }
                });
                break;
            case "passwordactivity":
                ssid_relat.setVisibility(View.GONE);
                ssid_pass_relat.setVisibility(View.VISIBLE);
                // Uses the same counter scheme with a 12 character mark, for both the new password
                // and its repeat.
                ssid_edit_pass.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ssid_text_pass.setText(s.length() + "/12");

                        if (s.length() > 12) {
                            ssid_text_pass.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                        } else {
                            ssid_text_pass.setTextColor(getResources().getColor(R.color.ic_bg_view));
                        }
                    }
                });

                ssid_edit_renew.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ssid_text_renew.setText(s.length() + "/12");
                        if (s.length() > 12) {
                            ssid_text_renew.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                        } else {
                            ssid_text_renew.setTextColor(getResources().getColor(R.color.ic_bg_view));
                        }
                    }
                });
                break;
        }
    }


    /**
     * Shared exit after either save. It hides the keyboard, stops the Wi-Fi monitor service,
     * closes any loading dialog and shows the message. Every value of the "Domestic" preference
     * (default 0) opens the same main activity.
     */
    private void returnToMain(String message) {
        //强制隐藏键盘
        KeyboardUtils.hideSoftInput(this);
        stopService(new Intent(this, WiFiMonitorService.class));
        LoadingDialog.dismissLoading();
        ToastUtil.showShort(message);
        int connectType = preferences.getInt("Domestic", 0);
        switch (connectType) {
            case 1:
                startActivity(DomesticMainActivity.class);
                break;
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
    }

    /**
     * Exit text for a changed name.
     */
    private void onSsidSaved() {
        String message = getResources().getString(R.string.connect_wifi_name);
        returnToMain(message);
    }

    /**
     * Exit text for a changed password.
     */
    private void onPasswordSaved() {
        String message = getResources().getString(R.string.connect_wifi_pass);
        returnToMain(message);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        // Light status bar icons in dark mode and dark icons otherwise, so they contrast with the
        // toolbar colour.
        if (AppConstants.isDarkMode) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the back and save rows take clicks; the text fields get their counters in initData.
        ssid_back.setOnClickListener(this);
        ssid_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ssid_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.ssid_settings:
                switch (settingType) {
                    case "ssidactivity":
                        // The name needs more than 2 typed characters: "Car" passes, while "Ca"
                        // marks the field with an error. The prefix is added back before encoding.
                        if (ssid_edit.getText() != null && ssid_edit.getText().length() > 2) {
                            final StringBuilder setSSID = new StringBuilder();
                            // Each key starts with "&-", even right after "?", for example
                            // /setwifi.cgi?&-wifissid=ABC-Car1&-wifikey=…
                            setSSID.append("/setwifi.cgi?");
                            if (ssid_edit.getText() != null) {
                                setSSID.append("&-wifissid=");
                                setSSID.append(Uri.encode(ssidPrefix + ssid_edit.getText().toString()));
                                Logger.debug(TAG, "setWifi:ssid = " + ssidPrefix + ssid_edit.getText().toString());
                            }
                            // The current password and channel from wifiInfo are sent again so
                            // that only the name changes; each is skipped when null.
                            if (CalveRelSettingsPresenter.wifiInfo.getWifiPassword() != null) {
                                setSSID.append("&-wifikey=");
                                setSSID.append(Uri.encode(CalveRelSettingsPresenter.wifiInfo.getWifiPassword()));
                                // The log line writes a mask instead of the key.
                                Logger.debug(TAG, "setWifi:passwd = ******");
                            }
                            if (CalveRelSettingsPresenter.wifiInfo.getWifichannel() != null) {
                                setSSID.append("&-wifichannel=");
                                setSSID.append(CalveRelSettingsPresenter.wifiInfo.getWifichannel());
                                Logger.debug(TAG, "setWifi:channel = " + CalveRelSettingsPresenter.wifiInfo.getWifichannel());
                            }
                            // The send runs on cgiThread, and nothing here waits for or checks its
                            // result.
                            cgiHandler.post(() -> CgiClient.send(setSSID.toString(), "192.168.0.1"));
                            // runOnUiThread runs at once because onClick is already on the UI
                            // thread, so the exit follows right after posting.
                            runOnUiThread(() -> onSsidSaved());
                        } else {
                            ssid_edit.setError(getResources().getString(R.string.hi_dash_setting_cannot_be_empty));
                        }
                        break;
                    case "passwordactivity":
                        // Both password fields need at least 8 characters and must match. A short
                        // entry flags the first field, while a mismatch flags the repeat field.
                        if (ssid_edit_pass.getText() != null && ssid_edit_renew.getText() != null && ssid_edit_pass.getText().length() >= 8 && ssid_edit_renew.getText().length() >= 8) {
                            if (ssid_edit_pass.getText().toString().equals(ssid_edit_renew.getText().toString())) {
                                final StringBuilder setPwd = new StringBuilder();
                                setPwd.append("/setwifi.cgi?");
                                // The stored SSID is sent unchanged together with the new key and
                                // the current channel.
                                if (CalveRelSettingsPresenter.wifiInfo.getWifissid() != null) {
                                    setPwd.append("&-wifissid=");
                                    setPwd.append(Uri.encode(CalveRelSettingsPresenter.wifiInfo.getWifissid()));
                                    Logger.debug(TAG, "setWifi:ssid = " + CalveRelSettingsPresenter.wifiInfo.getWifissid());
                                }
                                if (ssid_edit_pass.getText() != null) {
                                    setPwd.append("&-wifikey=");
                                    setPwd.append(Uri.encode(ssid_edit_pass.getText().toString()));
                                    Logger.debug(TAG, "setWifi:passwd = ******");
                                }
                                if (CalveRelSettingsPresenter.wifiInfo.getWifichannel() != null) {
                                    setPwd.append("&-wifichannel=");
                                    setPwd.append(CalveRelSettingsPresenter.wifiInfo.getWifichannel());
                                    Logger.debug(TAG, "setWifi:channel = " + CalveRelSettingsPresenter.wifiInfo.getWifichannel());
                                }
                                cgiHandler.post(() -> CgiClient.send(setPwd.toString(), "192.168.0.1"));
                                runOnUiThread(() -> onPasswordSaved());
                            } else {
                                ssid_edit_renew.setError(getResources().getString(R.string.hi_dash_setting_repeat_password));
                            }

                        } else {
                            ssid_edit_pass.setError(getResources().getString(R.string.hi_dash_setting_cannot_be_empty_));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding both input groups and every view bound by the binding class.
        return R.layout.activity_hi_ssid_setting;
    }
}
