/*
 * Tests the settings screen opened from the live view and the screens it launches: a picker for
 * one setting, footer actions, the Wi-Fi form and the return to the live view. Each test opens
 * settings with NovaCamera.openSettings on a new camera object and acts by tapping views or dialog
 * buttons. It then polls with until for the toast that ends an asynchronous command before
 * checking the camera's stored settings, files and logged requests. The 2000dp-tall screen lets
 * the RecyclerView lay out every row, so getChildAt can reach any setting by its index.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static cn.com.jalnenor.azdome.NovaCamera.NOVA;
import static cn.com.jalnenor.azdome.NovaCamera.since;
import static cn.com.jalnenor.azdome.NovaCamera.tap;
import static cn.com.jalnenor.azdome.NovaCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.calverel.hisettings.CalveRelSettingsPresenter;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.NovaCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.ui.activity.cam.nova.NovaWifiActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NovaSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.cache.LoadingDialog;

import com.blackview.kapture.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Nova camera settings, opened from the live view: J51, J55-J60 and J62 (a tall screen shows the whole list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NovaSettingsJobsTest {
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = NovaCamera.start();
    }

    @After
    public void stop() {
        NovaCamera.stop(cam);
    }

    @Test
    public void theListShowsTheCameraValuesAndAPickerSetsOne() throws Exception {
        Activity settings = NovaCamera.openSettings();
        assertTrue(settings instanceof CameraSettingsActivity);
        List<String> texts = Phone.texts(settings);
        // Phone.texts gives the shown texts in layout order; positions 3 to 6 hold the first two
        // setting rows as title and value pairs.
        assertEquals(List.of("Video resolution", "1080P30", "Loop recording", "1MIN"), texts.subList(3, 7));

        // Child 2 is the row whose picker is titled Loop recording, as the next assertion shows.
        tap(((RecyclerView) settings.findViewById(R.id.rv_setting)).getChildAt(2));
        Activity picker = NovaCamera.next(settings);
        assertTrue(picker instanceof NovaSettinglistActivity);
        // The picker shows the title, Back, then its options in the order of the camera's list.
        assertEquals(List.of("Loop recording", "Back", "Off", "1 minute", "3 minutes", "5 minutes"), Phone.texts(picker));
        // Child 2 is the third option, "3 minutes"; after the tap the camera holds "2" under 2003.
        tap(((RecyclerView) picker.findViewById(R.id.rv)).getChildAt(2));

        // The toast appears only after the camera replies, so waiting for it keeps the setting
        // check from racing the request.
        until(() -> settings.getString(R.string.dash_setting_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", cam.setting("2003"));
        assertEquals(settings.getString(R.string.dash_setting_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFooterShowsFirmwareAndFreeSpaceAndSyncsTheDate() throws Exception {
        Activity settings = NovaCamera.openSettings();
        // The footer must show the firmware string and the free-space text the presenter holds.
        assertTrue(Phone.texts(settings).containsAll(List.of("V1.0.0", CalveRelSettingsPresenter.sdCapacityText)));

        tap(settings.findViewById(R.id.nova_setting_time));

        until(() -> settings.getString(R.string.dash_setting_toast).equals(ShadowToast.getTextOfLatestToast()));
        // Only the date with its trailing space is compared, so the time of day does not matter; a
        // date rollover during the test would still fail it.
        assertTrue(cam.dateTime().startsWith(new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(new Date())));
        assertEquals(settings.getString(R.string.dash_setting_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCardAsksFirst() throws Exception {
        Activity settings = NovaCamera.openSettings();
        int n = cam.requests().size();

        tap(settings.findViewById(R.id.nova_delsd_all));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued work so that any request the cancel might send is already logged before the
        // empty check.
        NovaCamera.settle();
        assertEquals(List.of(), since(cam, n));

        tap(settings.findViewById(R.id.nova_delsd_all));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> settings.getString(R.string.dash_setting_toast).equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sends exactly one command, and afterwards both file lists on the camera are
        // empty.
        assertEquals(List.of(NOVA + "3010&par=1"), since(cam, n));
        assertEquals(List.of(), cam.files("video"));
        assertEquals(List.of(), cam.files("photo"));

        // Without a card the camera refuses: the error shows and the loading dialog closes.
        cam.cardInserted(false);
        tap(settings.findViewById(R.id.nova_delsd_all));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> settings.getString(R.string.dash_setting_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(settings.getString(R.string.dash_setting_error), ShadowToast.getTextOfLatestToast());
        // The latest dialog is now the loading dialog, not the confirm, and it must be closed
        // after the error.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickerForASettingWithoutItsOwnTitleShowsTheCommand() throws Exception {
        // The bean has only an index and an id, with no title of its own.
        NovaCamSettingItemBean off = new NovaCamSettingItemBean();
        off.setIndex("0");
        off.setId("OFF");
        // Built directly instead of through the settings screen, so the picker gets only these two
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovaSettinglistActivity.class)
                .putExtra("NovaSetting", new ArrayList<>(List.of(off))).putExtra("NovaSetting_cmd", 2010);

        Activity picker = Robolectric.buildActivity(NovaSettinglistActivity.class, intent).setup().get();

        // With no title in the bean, the int command 2010 is shown as the title text.
        assertEquals(List.of("2010", "Back", "Off"), Phone.texts(picker));
    }

    @Test
    public void wifiNameAndPasswordGoToTheCamera() throws Exception {
        Activity settings = NovaCamera.openSettings();
        tap(settings.findViewById(R.id.nova_setting_wifi));
        Activity wifi = NovaCamera.next(settings);
        assertTrue(wifi instanceof NovaWifiActivity);
        EditText name = wifi.findViewById(R.id.et_login_wifi), password = wifi.findViewById(R.id.et_login_password);
        int n = cam.requests().size();

        // With only a password filled in, the name field takes the error and nothing is sent.
        password.setText("secret-pass");
        tap(wifi.findViewById(R.id.btn_login_commit));
        assertNotNull(name.getError());
        name.setText("MY-DASHCAM");
        // Once a name is present, the five-character password moves the error to the password
        // field.
        password.setText("short");
        tap(wifi.findViewById(R.id.btn_login_commit));
        assertNotNull(password.getError());
        // Neither invalid submit sends any request to the camera.
        assertEquals(List.of(), since(cam, n));

        password.setText("secret-pass");
        tap(wifi.findViewById(R.id.btn_login_commit));
        // A valid submit sends both values to the camera and the app returns to its home screen.
        Activity home = NovaCamera.next(wifi);
        assertEquals("MY-DASHCAM", cam.wifiName());
        assertEquals("secret-pass", cam.wifiPassword());
        assertTrue(home instanceof DomesticMainActivity);
    }

    @Test
    public void backSwitchesTheCameraToMovieModeAndReturnsToTheLiveView() throws Exception {
        Activity settings = NovaCamera.openSettings();
        // Setting 3001 to "0" first makes the later video-mode check depend on what the back tap
        // sends.
        cam.preset("3001", "0");

        tap(settings.findViewById(R.id.ijk_back));
        Activity live = NovaCamera.next(settings);

        assertEquals("video", cam.mode());
        assertTrue(live instanceof NovaVideoActivity);
        // Coming back from settings, the live view gets the HTTP stream URL, not the RTSP one.
        assertEquals("http://192.168.1.254:8192", live.getIntent().getStringExtra("arg_key_file_browse_url"));
    }

    @Test
    public void aRecordingStartedOnTheCameraOffersTheLiveView() throws Exception {
        Activity settings = NovaCamera.openSettings();
        // listen lets the camera's pushed event reach the settings screen, where motion(true)
        // triggers the ConfirmDialog.
        NovaCamera.listen();

        cam.motion(true);
        until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog offer = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog's views exist only once it is shown, so the test polls for the message view
        // before reading it.
        until(() -> offer.findViewById(android.R.id.message) != null);
        assertEquals(settings.getString(R.string.dialog_activity_start), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals(settings.getString(R.string.cam_album_confirm), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting opens the live view and finishes the settings screen.
        assertTrue(NovaCamera.next(settings) instanceof NovaVideoActivity);
        assertTrue(settings.isFinishing());
    }
}
