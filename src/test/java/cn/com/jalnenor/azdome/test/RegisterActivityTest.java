package cn.com.jalnenor.azdome.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import camera.CameraStandIn;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Phone;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register by phone and sign in (J72, J73) against the sign-in stand-in at api.example:8181/api/. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Started before each test, so its request list begins with that test's first request at index
     * 0.
     */
    private CameraStandIn server;

    @Before
    public void signInServer() {
        server = CameraStandIn.start("nova");
        server.useAsProxy();
    }

    @After
    public void idle() {
        server.stop();
        ShadowLooper.idleMainLooper();
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void tap(View view) throws InterruptedException {
        view.performClick();
        Phone.waitSeconds(1);
    }

    /**
     * Opens a new login screen on each call and returns the toast the attempt shows, such as
     * signed in or wrong phone number or password.
     */
    private String signIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        tap(login.findViewById(R.id.btn_login_commit));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredPhoneCanSignIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_register_phone, "13800138000");
        // With an 11-digit number, this tap asks for an SMS code, and the button's label turns
        // into a seconds count ending in " s".
        tap(register.findViewById(R.id.cv_register_countdown));
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) register.findViewById(R.id.cv_register_countdown)).getText().toString().endsWith(" s"));

        type(register, R.id.et_register_code, "123456");
        type(register, R.id.et_register_password1, "secret1");
        type(register, R.id.et_register_password2, "secret1");
        tap(register.findViewById(R.id.btn_register_commit));

        List<String> sent = server.requests();
        assertTrue(sent.get(0), sent.get(0).matches("GET http://api.example:8181/api/captcha/sms-captcha\\?&?phoneNumber=13800138000"));
        assertTrue(sent.get(1), sent.get(1).matches("POST http://api.example:8181/api/user/register-by-phone\\?&?phoneNumber=13800138000&password=secret1&smsCaptcha=123456"));
        assertEquals("signed in", signIn("13800138000", "secret1"));
        assertEquals("wrong phone number or password", signIn("13800138000", "secret2"));
    }

    @Test
    public void shortPhoneNumberOrUnequalPasswordsSendNothing() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView countdown = register.findViewById(R.id.cv_register_countdown);
        CharSequence label = countdown.getText();
        // Ten digits, one short of the 11 used above, so the screen refuses the code request
        // itself.
        type(register, R.id.et_register_phone, "1380013800");
        tap(countdown);
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        // The unchanged label and the still-enabled button show that no countdown started.
        assertEquals(label, countdown.getText());
        assertTrue(countdown.isEnabled());

        type(register, R.id.et_register_phone, "13800138000");
        type(register, R.id.et_register_password1, "secret1");
        type(register, R.id.et_register_password2, "secret2");
        tap(register.findViewById(R.id.btn_register_commit));
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        // Neither refusal reached the network, and signing in still fails because no account was
        // registered.
        assertTrue(server.requests().isEmpty());
        assertEquals("wrong phone number or password", signIn("13800138000", "secret1"));
    }
}
