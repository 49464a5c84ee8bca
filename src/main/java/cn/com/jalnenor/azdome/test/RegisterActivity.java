/*
 * Registration screen that checks the phone number and password fields locally, then calls the
 * remote API either to send an SMS code or to register. The view fields are filled in by
 * RegisterActivity_ViewBinding, which also routes taps on the countdown view and the commit button
 * to onClick. Each network call builds a Retrofit service, applies the shared RxSchedulers
 * transformer and subscribes. A successful register response goes through RegisterResultConsumer
 * into handlePhoneResponse. Failures are only logged.
 */
package cn.com.jalnenor.azdome.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.CamApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.test.model.ApiPhoneModel;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class RegisterActivity extends BaseCompatActivity implements OnTitleBarListener {

    /**
     * All six view fields are left package-private and unset here because
     * RegisterActivity_ViewBinding assigns them directly when the layout is bound; making one
     * private breaks that class.
     */
    @BindView(R.id.et_register_phone)
    EditText mPhoneView;
    @BindView(R.id.cv_register_countdown)
    CountdownView mCountdownView;
    @BindView(R.id.et_register_code)
    EditText mCodeView;
    @BindView(R.id.et_register_password1)
    EditText mPasswordView1;
    @BindView(R.id.et_register_password2)
    EditText mPasswordView2;
    @BindView(R.id.btn_register_commit)
    Button mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // findViewById returns null when the id is absent, and instanceof is false for null. So a
        // layout without a TitleBar under that id gets no listener, and the left button never
        // reaches onLeftClick.
        if (getTitleBarId() > 0 && findViewById(getTitleBarId()) instanceof TitleBar) {
            ((TitleBar) findViewById(getTitleBarId())).setOnTitleBarListener(this);
        }
    }

    /**
     * Subclasses can point this at another title bar; returning 0 or less skips the listener
     * hookup in initView.
     */
    protected int getTitleBarId() {
        return R.id.tb_register_title;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
        // Called right after finish so this animation pair replaces the default closing animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * The binding class wires both ids here through debouncing listeners, so rapid repeat taps are
     * filtered before this method runs.
     */
    @OnClick({R.id.cv_register_countdown, R.id.btn_register_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_register_countdown:
                // Only the length is checked: "1234567890" (10 characters) is rejected, while any
                // 11 characters, digits or not, pass. resetState is called only on this rejection
                // path.
                if (mPhoneView.getText().toString().length() != 11) {
                    mCountdownView.resetState();
                    ToastUtil.showShort("手机号输入不正确");
                    return;
                } else {
                    // A new Retrofit service is created on each tap. On success the server message
                    // is logged and a sent-notice toast is shown; on failure the error is only
                    // logged, so the user sees no message.
                    RetrofitHelper.createGsonClientService("http://api.example:8181/api/", CamApi.class)
                            .sendSmsCaptcha(mPhoneView.getText().toString())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(data -> {
                                Logger.debug("ltnq", String.valueOf(data.getMessage()));
                                ToastUtil.showShort("验证码已发送，请注意查收");
                            }, throwable -> {
                                Logger.error("ltnq", String.valueOf(throwable));
                            });
                    // Both branches return, so control never falls through into the commit case
                    // below.
                    return;
                }

            case R.id.btn_register_commit:
                // Checks run in order: phone length first, then an exact, case-sensitive password
                // match. Two empty passwords count as matching. The SMS code is sent to the server
                // without any local check.
                if (mPhoneView.getText().toString().length() != 11) {
                    ToastUtil.showShort("手机号输入不正确");
                    return;
                }
                else if (!mPasswordView1.getText().toString().equals(mPasswordView2.getText().toString())) {
                    ToastUtil.showShort("两次密码输入不一致，请重新输入");
                    return;
                } else {
                    // Arguments go in the order phone, first password, code; the second password
                    // field is used only for the match check above.
                    RetrofitHelper.createGsonClientService("http://api.example:8181/api/", CamApi.class)
                            .registerByPhone(mPhoneView.getText().toString(), mPasswordView1.getText().toString(),mCodeView.getText().toString())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new RegisterResultConsumer(this), throwable -> {
                                // Receives network failures and also exceptions thrown inside
                                // RegisterResultConsumer, such as a failed ApiPhoneModel cast,
                                // because RxJava routes consumer exceptions to the error callback;
                                // both are only logged.
                                Logger.error("ltnq", String.valueOf(throwable));
                            });
                }
                break;
            default:
                break;
        }
    }
    /**
     * Public so that RegisterResultConsumer, a separate class, can hand the register response back
     * to this screen.
     */
    public void handlePhoneResponse(ApiPhoneModel data) {
        processPhoneData(data);
    }

    private void processPhoneData(ApiPhoneModel data) {
        // getData() must be non-null here, or this line throws NullPointerException.
        data.getData().getToken();
    }
}
