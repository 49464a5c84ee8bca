/*
 * Robolectric tests for the home screen. home starts a camera of the given family, builds the
 * activity and picks a model in its spinner. connect taps connect and waits three real seconds.
 * Each test then checks the prompt shown, the requests the camera received and the activity
 * started. Whether the phone is on a camera's Wi-Fi, and whose, is set per test with
 * Phone.joinCameraWifi before home runs.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.Spinner;

import camera.CameraStandIn;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.privemex.util.AppPrefs;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home (J2, J3, J7, J8): the model spinner, the connect dispatch with its prompts, and the album and About cards. */
@RunWith(RobolectricTestRunner.class)
public class DomesticMainActivityTest {

    /**
     * Null until home() runs; stopCamera checks for that.
     */
    private CameraStandIn cam;

    @After
    public void stopCamera() {
        if (cam != null) cam.stop();
        ShadowLooper.idleMainLooper();
    }

    private DomesticMainActivity home(String family, int model) throws Exception {
        // The camera is started before the activity so it can answer from the first probe.
        cam = CameraStandIn.start(family);
        cam.useAsProxy();
        DomesticMainActivity home = Robolectric.buildActivity(DomesticMainActivity.class).setup().get();
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(model);
        // Lets the spinner's selection listener run, which stores the chosen model.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Taps "connect" and waits for the camera's answers (or their absence) to reach the screen. */
    private static void connect(DomesticMainActivity home) throws InterruptedException {
        home.findViewById(R.id.isonline).performClick();
        // Real time, so the camera's replies on other threads reach the screen.
        Phone.waitSeconds(3);
    }

    private static String prompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when the latest dialog was dismissed, so tests can tell no prompt from a stale one.
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void chosenModelIsKeptAndItsFamilyIsProbedUntilItsLiveViewOpens() throws Exception {
        Phone.joinCameraWifi("nova");
        DomesticMainActivity home = home("nova", 3);
        // Spinner index 3 is stored as "KPT-1350" under kpt_value.
        assertEquals("KPT-1350", AppPrefs.getString(home, "kpt_value", null));

        connect(home);

        List<String> sent = cam.requests();
        // The first request is the Nova command probe.
        assertTrue(sent.get(0), sent.get(0).endsWith("192.168.1.254/?custom=1&cmd=2019"));
        // Only the chosen family's camera is probed; the other families' hosts get no request.
        assertTrue(sent.stream().noneMatch(r -> r.contains("192.168.0.1") || r.contains("192.72.1.1")));
        assertEquals(NovaVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiOffAsksToJoinTheCameraWifiAndOpensThePicker() throws Exception {
        // No joinCameraWifi call here, so the phone is not on any camera's Wi-Fi.
        DomesticMainActivity home = home("hi", 0);

        connect(home);

        assertEquals(home.getString(R.string.connect_wifi), prompt());
        // The prompt comes before any request to the camera.
        assertTrue(cam.requests().isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the prompt opens the system Wi-Fi picker.
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiOfAnotherModelAsksToChooseAgainWithoutProbing() throws Exception {
        // On an Mstar camera's Wi-Fi while a Hi model is chosen.
        Phone.joinCameraWifi("mstar");
        DomesticMainActivity home = home("hi", 0);

        connect(home);

        // The mismatch gets its own prompt, distinct from the no-Wi-Fi one.
        assertEquals(home.getString(R.string.connect_wifi1), prompt());
        assertTrue(cam.requests().isEmpty());
    }

    @Test
    public void noCameraAnsweringAsksToJoinTheCameraWifi() throws Exception {
        Phone.joinCameraWifi("mstar");
        DomesticMainActivity home = home("mstar", 4);
        // Stopped after home is built, so the probe gets no answer.
        cam.stop();

        connect(home);

        // An unanswered probe leads to the same prompt as having no Wi-Fi, and nothing is started.
        assertEquals(home.getString(R.string.connect_wifi), prompt());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void albumAndAboutCardsOpenTheirScreens() throws Exception {
        DomesticMainActivity home = home("hi", 0);

        home.findViewById(R.id.cv_domestic_local_album).performClick();
        // The album card opens LocalVideoActivity.
        assertEquals(LocalVideoActivity.class, Phone.next(home).getClass());
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.cv_domestic_about).performClick();
        PersonalAboutActivity about = (PersonalAboutActivity) Phone.next(home);

        // The About screen is opened with NovaAbout false, not the default true.
        assertFalse(about.getIntent().getBooleanExtra("NovaAbout", true));
        List<String> texts = Phone.texts(about);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Dash Cam ")));
        // The app version starting "Dash Cam " is shown, but no device version line, since no
        // camera is connected.
        assertTrue(texts.stream().noneMatch(t -> t.startsWith(home.getString(R.string.about_version_device))));
    }
}
