/*
 * The submit handler checks both fields, shows a loading dialog and sends the name. The password
 * is sent only once that call succeeds. Every failure path ends in onSendFailed, which closes the
 * dialog and shows an error while the screen stays open with its text intact.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.nova;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Sets the Nova camera's Wi-Fi name (cmd 3003) and then its password (cmd 3004). The camera's
 * Wi-Fi changes, so on success the app returns to DomesticMainActivity.
 */
public class NovaWifiActivity extends BaseCompatActivity {

    private EditText nameEdit;
    private EditText passwordEdit;
    /**
     * One client serves both requests of a submit.
     */
    private CamApiClient camApi = new CamApiClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_ap;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nameEdit = findViewById(R.id.et_login_wifi);
        passwordEdit = findViewById(R.id.et_login_password);
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login_commit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Only an empty name is refused. A whitespace-only name, or a name of any length, goes to
        // the camera unchanged.
        if (name.isEmpty()) {
            nameEdit.setError(getResources().getString(R.string.settings_mstar_wifi_ssid));
            return;
        }
        // Passwords shorter than 8 characters are refused locally: 7 characters shows the error, 8
        // passes. Eight is the shortest WPA2 passphrase.
        if (password.length() < 8) {
            passwordEdit.setError(getResources().getString(R.string.hi_dash_setting_cannot_be_empty_));
            return;
        }
        // The dialog appears only after both checks pass, so every path below must dismiss it.
        LoadingDialog.showDefault(this);
        camApi.fetchCamListByName(1, 3003, name, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean response) {
                // Nested in the name's success callback, so the two requests never overlap. The
                // response body of either call is not inspected: reaching onSuccess counts as
                // success.
                camApi.fetchCamListByName(1, 3004, password, new ApiCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean response) {
                        LoadingDialog.dismissLoading();
                        ToastUtil.showShortRes(R.string.connect_wifi_pass);
                        // The camera's Wi-Fi has been changed, so the user goes back to the main
                        // screen and this screen closes.
                        startActivity(new Intent(NovaWifiActivity.this, DomesticMainActivity.class));
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // The name was already accepted here. A failure now leaves the camera with
                        // the new name and its old password.
                        onSendFailed();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable e) {
                // The name step failed, so the password request is never sent.
                onSendFailed();
            }
        });
    }

    /**
     * Shared failure path for both steps.
     */
    private void onSendFailed() {
        LoadingDialog.dismissLoading();
        ToastUtil.showLongRes(R.string.dash_setting_error);
    }
}
