/*
 * Shows the camera's Wi-Fi name read-only and takes a new Wi-Fi password, with a live "n/12"
 * counter. Saving checks the length, asks for confirmation, and sends the new CryptoKey. After
 * that succeeds, a second request switches the network device to AP and resets it, then the app
 * opens DomesticMainActivity and this screen closes. A failure at either step shows the same toast
 * and leaves the screen open. One CamApiClient created in initView serves both requests.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.MediaUtilsKt;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

public class MstarSSIDActivity extends BaseCompatActivity {

    @BindView(R.id.ssid_edit_pass)
    EditText ssid_edit_pass;
    @BindView(R.id.ssid_text_pass)
    TextView ssid_text_pass;
    @BindView(R.id.ssid_edit_renew)
    EditText ssid_edit_renew;
    @BindView(R.id.ssid_text_renew)
    TextView ssid_text_renew;
    @BindView(R.id.tv_ssid_title)
    TextView tvTitle;
    @BindView(R.id.tv_ssid_complete)
    TextView tvComplete;
    @BindView(R.id.ssid_pass_text)
    TextView ssid_toast_text;

    /**
     * Created in initView; both chained requests use it.
     */
    private CamApiClient api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mstar_ssid;
    }

    @Override
    protected void initData() {
        super.initData();
        // Counter only; it does not limit the length. Nine characters show "9/12" and thirteen
        // show "13/12".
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
            }
        });
        ssid_toast_text.setText(getResources().getString(R.string.mstar_wifi_password_hint));
        ssid_text_pass.setVisibility(View.INVISIBLE);
        // Label text followed by the SSID from getWifiSsid(this, 1).
        ssid_edit_pass.setText(getResources().getString(R.string.mstar_settings_restart_wifi_name) + MediaUtilsKt.getWifiSsid(this, 1));
        // Makes the name field display-only so no keyboard opens for it.
        setEditable(ssid_edit_pass, false);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The "Domestic" channel gets white title and complete text with light status-bar icons;
        // other channels get dark icons.
        if (FlashActivity.getChannel(this).equals("Domestic")) {
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvComplete.setTextColor(getResources().getColor(R.color.white));
            ImmersionBar.with(this).statusBarDarkFont(false)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ic_toolbar_)
                    .init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ic_toolbar_)
                    .init();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        api = new CamApiClient();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ssid_back, R.id.ssid_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssid_back:
                hideKeyboardAndFinish();
                break;
            case R.id.ssid_settings:
                changeWifiPassword();
                break;
        }
    }

    private void changeWifiPassword() {
        // Hides the keyboard before validating so an error or the dialog is not covered.
        setKeyboardVisible(ssid_edit_renew, false);
        // 检测 WiFi 的密码合理性。
        if (ssid_edit_renew.getText() == null || "".contentEquals(ssid_edit_renew.getText()) || ssid_edit_renew.getText().length() < 8) {
            ssid_edit_renew.setError(getResources().getString(R.string.hi_dash_setting_cannot_be_empty_));
            return;
        }
        // 更改 WiFi 密码代码。
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.show(dialog, true, getResources().getString(R.string.dialog_activity_title), getResources().getString(R.string.mstar_wifi_change), new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Sends the text untrimmed, so leading or trailing spaces become part of the
                // password.
                api.postCgiTriple("set", "Net.WIFI_AP.CryptoKey", ssid_edit_renew.getText().toString(),
                        new ApiCallback<String>() {
                            // Any successful reply, whatever its body, moves on to the reset step.
                            @Override
                            protected void onSuccess(String result) {
                                // 紧接着，进行 WiFi 设备的重启程序。
                                resetWifiDevice();
                            }

                            @Override
                            protected void onFailure(Throwable ex) {
                                // Same toast as a failed reset, so the user cannot tell which step
                                // failed.
                                setKeyboardVisible(ssid_edit_renew, false);
                                ToastUtil.showLongRes(R.string.mstar_settings_restart_format_fail);
                            }
                        });
            }
        });
    }

    /**
     * 重置 WiFi 设备
     */
    private void resetWifiDevice() {
        // Sets Net.Dev.1.Type to "AP" and sends the Net reset action in one request; runs only
        // after the password was accepted.
        api.postCgiFive("set", "Net.Dev.1.Type", "AP", "Net", "reset",
                new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        // The main screen is started before finish so the task is not left empty.
                        startActivity(new Intent(MstarSSIDActivity.this, DomesticMainActivity.class));
                        finish();
                        ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                    }

                    @Override
                    protected void onFailure(Throwable ex) {
                        setKeyboardVisible(ssid_edit_renew, false);
                        ToastUtil.showLongRes(R.string.mstar_settings_restart_format_fail);
                    }
                });
    }

    /**
     * 设置布局可编辑性能
     *
     * @param editText: 编辑窗口。
     * @param editable: 编辑窗口的可编辑属性。
     */
    private void setEditable(EditText editText, boolean editable) {
        // With all four off and TYPE_NULL, the field neither focuses nor opens a keyboard; true
        // restores plain text input.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setLongClickable(editable);
        editText.setInputType(editable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    /**
     * 设置软键盘可用性
     *
     * @param editText: 文本输入窗口。
     * @param visible:  软键盘可用性标志位。
     */
    private void setKeyboardVisible(View editText, boolean visible) {
        // In this screen it is only called with false, which hides the keyboard using the view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //  调用输入法
        if (visible) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard before leaving so it does not stay open over the previous screen.
     */
    private void hideKeyboardAndFinish() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboardAndFinish();
            // Consuming the event stops the default back handling from running in addition to the
            // finish above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
