/*
 * Reads the phone and password fields on each tap and sends them through a Gson-backed Retrofit
 * client that is built for that request. The reply's message is shown as a toast, and any error is
 * only logged.
 */
package cn.com.jalnenor.azdome.test;

import android.os.Bundle;
import android.widget.EditText;

import app.net.CamApi;

import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

/**
 * Phone sign-in against the account API; the server's message is shown.
 */
public class LoginActivity extends BaseCompatActivity {
    private EditText mPhoneView;
    private EditText mPasswordView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhoneView = findViewById(R.id.et_login_phone);
        mPasswordView = findViewById(R.id.et_login_password);
        // The fields are read at tap time, so edits made after initView are what gets sent.
        findViewById(R.id.btn_login_commit).setOnClickListener(v -> login());
    }

    private void login() {
        // String.valueOf turns a missing message into the text "null" instead of throwing, so a
        // reply without a message still produces a toast.
        RetrofitHelper.createGsonClientService("http://api.example:8181/api/", CamApi.class)
                .loginByPhone(mPhoneView.getText().toString(), mPasswordView.getText().toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(data -> ToastUtil.showShort(String.valueOf(data.getMessage())),
                        throwable -> Logger.error("ltnq", String.valueOf(throwable)));
    }
}
