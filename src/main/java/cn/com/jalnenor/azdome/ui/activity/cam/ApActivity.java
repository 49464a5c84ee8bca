/*
 * Collects a Wi-Fi name and password and sends them to the camera through CamApiClient.setWifi,
 * with a loading dialog shown while the call runs. Success and failure take the same path: close
 * the dialog, toast that the recorder is about to disconnect and the network should be switched,
 * open DomesticMainActivity and finish. The back button only finishes.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

public class ApActivity extends BaseCompatActivity {

    @BindView(R.id.et_login_wifi)
    EditText etRemotessid;
    @BindView(R.id.et_login_password)
    EditText etRemotepass;
    @BindView(R.id.btn_login_commit)
    Button btnRemoteAp;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;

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

    /**
     * There is nothing to prepare; the bound fields are read only when commit is clicked.
     */
    @Override
    protected void initView(Bundle savedInstance) {
    }


    @SuppressLint("AutoDispose")
    @OnClick({R.id.btn_login_commit, R.id.ijk_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_commit:
                LoadingDialog.showInternal(this,"设置中",false);
                CamApiClient camApi = new CamApiClient();
                // Both fields are sent as typed, empty text included. A new CamApiClient is
                // created on each click.
                camApi.setWifi(etRemotessid.getText().toString(), etRemotepass.getText().toString(), new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        Log.d("ltnq", response);
                        LoadingDialog.dismissLoading();
                        ToastUtil.showShort("记录仪即将断开,请切换网络");
                        startActivity(new Intent(ApActivity.this, DomesticMainActivity.class));
                        // finish after startActivity takes this screen off the back stack, so Back
                        // from the main screen does not return here.
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        Log.d("ltnq", e.toString());
                        LoadingDialog.dismissLoading();
                        ToastUtil.showShort("记录仪即将断开,请切换网络");
                        startActivity(new Intent(ApActivity.this, DomesticMainActivity.class));
                        finish();
                    }
                });
                break;
            case R.id.ijk_back:
                finish();
                break;
        }
    }
}
