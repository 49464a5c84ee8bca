/*
 * Robolectric tests of the Mstar camera settings: the basic screen with its value lists, the
 * dynamic model's menu, and the screens that menu opens. start() saves AppConstants.deviceName and
 * sets the globals as a connect would, and stop() restores the name and stops the camera. That way
 * each test begins from the same globals. Helpers find views by visible text, tap through the
 * nearest clickable ancestor, press OK on the latest dialog, and hand a finished screen's result
 * back by hand. openDynamic() sets the dynamic device name before building CameraSettingsActivity,
 * which then shows the dynamic menu.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static cn.com.jalnenor.azdome.MstarCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.MstarCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettingItemActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.MstarSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewMstarSGActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar.MstarDynamicSettingFragment;

import com.blackview.kapture.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Mstar settings (J51, J56-J58, J60, J61): the basic screen, the dynamic model's menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough to show the whole menu
public class MstarSettingsJobsTest {
    /**
     * Used both as the MachineType the camera reports and as the deviceName the app keeps for this
     * model.
     */
    private static final String DYNAMIC = "KPT1024_Dynamic";
    private CameraStandIn cam;
    private String deviceName;

    @Before
    public void start() throws Exception {
        cam = MstarCamera.start();
        // Saved so stop() can put back whatever value was present before the test.
        deviceName = AppConstants.deviceName;
        AppConstants.deviceName = null; // as at start: the Mstar connect sets it only for the dynamic model
        AppConstants.cameraType = 3; // as the Mstar connect (J6) leaves it
    }

    @After
    public void stop() {
        AppConstants.deviceName = deviceName;
        MstarCamera.stop(cam);
    }

    private static View find(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose characters equal
        // text exactly, case included. It returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row (or button) showing text, as a finger on that text would. */
    private static void tap(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs the tasks the click posted to the main thread before the test continues.
        ShadowLooper.idleMainLooper();
    }

    /** Presses OK on the dialog shown last (the app's confirm dialogs or a support-library one). */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void press(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row's current value: the text after its title. */
    private static List<String> row(Activity screen, String title) {
        // The value must be the text that directly follows the title in traversal order; for
        // example, texts "Exposure", "EV 0" give that pair. A missing title gives index -1, and
        // subList then throws.
        List<String> texts = Phone.texts(screen);
        int i = texts.indexOf(title);
        return texts.subList(i, i + 2);
    }

    private static void back(Activity screen) {
        // Only a key-down event is sent, which is enough for screens that handle back in
        // onKeyDown.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Hands a finished screen's result back to the settings screen that started it. */
    private static void returnTo(Activity settings, Activity done) {
        // getNextStartedActivityForResult removes the recorded start, so each returnTo must match
        // one start-for-result, in order.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private CameraSettingsActivity openDynamic() throws InterruptedException {
        AppConstants.deviceName = DYNAMIC; // as the connect leaves it for this model
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        // Both texts present mean the menu has been built and the camera's values have filled it.
        until(() -> Phone.texts(settings).contains("Video resolution") && Phone.texts(settings).contains("Medium"));
        return settings;
    }

    @Test
    public void dynamicModelMenuOpensFromLiveViewAndLeavesToLiveView() throws Exception {
        // The preset makes the connect identify the dynamic model, and the connect is made with
        // argument 4.
        cam.preset("MachineType", DYNAMIC);
        DomesticMainActivity home = MstarCamera.tapConnect(4);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity live = Phone.next(home);
        // Recording is stopped with the snapshot button, and the test waits for the camera to
        // report it before tapping settings.
        until(cam::recording);
        MstarCamera.tap(live, R.id.ijk_snap_shot);
        until(() -> !cam.recording());
        MstarCamera.tap(live, R.id.ijk_settings);
        until(() -> shadowOf(live).peekNextStartedActivity() != null);
        CameraSettingsActivity settings = (CameraSettingsActivity) Phone.next(live);
        until(() -> Phone.texts(settings).contains("Medium"));

        assertEquals(DYNAMIC, AppConstants.deviceName);
        // With deviceName set to the dynamic model, the screen's first fragment is the dynamic
        // menu.
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof MstarDynamicSettingFragment);
        assertEquals(List.of("Video resolution", "1080P30"), row(settings, "Video resolution"));
        assertEquals(List.of("Exposure", "EV 0"), row(settings, "Exposure"));
        assertEquals(List.of("Device version", "V1.0.0"), row(settings, "Device version"));
        assertEquals(List.of("App version", "CALVEREL VIEWER_1.0"), row(settings, "App version"));
        assertTrue(Phone.texts(settings).containsAll(List.of("Video watermark", "Date stamp", "TF card info")));
        assertFalse("no Wi-Fi rows in the menu", Phone.texts(settings).contains("Wi-Fi Name"));

        // Back from this menu starts the Mstar live view with its stream location, rather than
        // only closing.
        back(settings);
        Activity next = Phone.next(settings);
        assertEquals(LiveMStarActivity.class, next.getClass());
        assertEquals("rtsp://192.72.1.1/liveRTSP/v1", next.getIntent().getStringExtra("arg_key_file_browse_url"));
    }

    @Test
    public void basicScreenSetsResolutionAndExposure() throws Exception {
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        // Exactly one request, the screen's initial read, must be made before anything is tapped.
        until(() -> cam.requests().size() == 1);
        Phone.waitSeconds(1); // the camera counts the request before its reply reaches the screen

        press(settings, R.id.mstar_resolution_set);
        MstarSettinglistActivity list = (MstarSettinglistActivity) Phone.next(settings);
        // The list receives the current value in this extra.
        assertEquals("1080P30", list.getIntent().getStringExtra("arg_key_mstar_setting_position"));
        // Tapping the value already set sends nothing, so the count is 2: the initial read plus
        // the 720P30 set.
        tap(list, "1080P30");
        tap(list, "720P30");
        until(() -> "720P30".equals(cam.setting("VideoRes")));
        assertEquals("the row already set sends nothing", 2, cam.requests().size());
        back(list);
        // Back returns the value last picked in the "value" extra.
        assertEquals("720P30", shadowOf(list).getResultIntent().getStringExtra("value"));

        press(settings, R.id.mstar_exposure_set);
        MstarSettinglistActivity exposure = (MstarSettinglistActivity) Phone.next(settings);
        tap(exposure, "EVP067");
        until(() -> "EVP067".equals(cam.setting("EV")));
        // The exposure set must be the last request, with EVP067 as its value.
        assertEquals("GET http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=EV&value=EVP067", cam.requests().get(cam.requests().size() - 1));
    }

    @Test
    public void basicScreenWithoutExposureKeepsTheCurrentResolution() throws Exception {
        cam.preset("VideoRes", "720P30");
        cam.preset("EV", ""); // a camera that reports no exposure line
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        until(() -> cam.requests().size() == 1);
        Phone.waitSeconds(1);

        press(settings, R.id.mstar_resolution_set);
        MstarSettinglistActivity list = (MstarSettinglistActivity) Phone.next(settings);
        back(list);
        assertEquals("back without a tap returns the current value", "720P30", shadowOf(list).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void dynamicRowsPickValuesSwitchAndPlate() throws Exception {
        CameraSettingsActivity settings = openDynamic();

        tap(settings, "Video resolution");
        MstarSettingItemActivity item = (MstarSettingItemActivity) Phone.next(settings);
        tap(item, "720P30");
        until(() -> "720P30".equals(cam.setting("VideoRes")));
        // Advances the main looper two seconds so tasks delayed after the set run before the
        // screen is left.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        back(item);
        // The row can show 720P30 only after the item screen's result is handed back.
        returnTo(settings, item);
        assertEquals(List.of("Video resolution", "720P30"), row(settings, "Video resolution"));

        View sound = find(settings.getWindow().getDecorView(), "Sound recording");
        // Relies on the title and its switch sharing a parent, and takes the first SwitchCompat
        // under that parent.
        SwitchCompat soundSwitch = (SwitchCompat) find((View) sound.getParent(), SwitchCompat.class);
        assertTrue(soundSwitch.isChecked());
        soundSwitch.performClick();
        until(() -> "OFF".equals(cam.setting("SoundRecord")));
        assertEquals("OFF", cam.setting("SoundRecord"));

        tap(settings, "License plate");
        MstarLicensePlateActivity plate = (MstarLicensePlateActivity) Phone.next(settings);
        ((EditText) plate.findViewById(R.id.input_edit)).setText("AB12345678");
        press(plate, R.id.ijk_settings);
        until(() -> "AB1234".equals(cam.plate()));
        // Lets the screen's delayed finish run before it is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(plate.isFinishing());
        assertEquals("this model keeps 6 characters", "AB1234", cam.plate());
        returnTo(settings, plate);
        until(() -> Phone.texts(settings).contains("AB1234"));
        assertEquals(List.of("License plate", "AB1234"), row(settings, "License plate"));
    }

    /**
     * Same depth-first search as the text version, matching any view that is an instance of type,
     * subclasses included.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void wifiPasswordNeedsEightCharactersThenRestartsTheCameraWifi() throws Exception {
        CameraSettingsActivity settings = openDynamic();
        tap(settings, "Wi-Fi settings");
        MstarSSIDActivity wifi = (MstarSSIDActivity) Phone.next(settings);
        // The first field holds the current Wi-Fi name; contains allows further text around it.
        assertTrue(((EditText) wifi.findViewById(R.id.ssid_edit_pass)).getText().toString().contains(Phone.ssid("mstar")));
        // The count before saving, so the subList below compares only the requests this save
        // makes.
        int sent = cam.requests().size();

        EditText password = wifi.findViewById(R.id.ssid_edit_renew);
        // Four characters are refused: the field gets an error and no confirm dialog is shown.
        password.setText("1234");
        press(wifi, R.id.ssid_settings);
        assertEquals(wifi.getString(R.string.hi_dash_setting_cannot_be_empty_), password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        password.setText("drive2024");
        press(wifi, R.id.ssid_settings);
        // After OK, the new key is set first and the network reset follows as the next request.
        // The app then starts the home screen.
        confirm();
        until(wifi::isFinishing);
        assertEquals("drive2024", cam.wifiPassword());
        assertEquals(List.of("GET http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Net.WIFI_AP.CryptoKey&value=drive2024",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"), cam.requests().subList(sent, sent + 2));
        assertEquals(DomesticMainActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formatEmptiesTheCardAndResetRestoresDefaults() throws Exception {
        // The preset differs from 1080P30 so that the reset's return to the default can be
        // observed.
        cam.preset("VideoRes", "720P30");
        CameraSettingsActivity settings = openDynamic();

        tap(settings, "Format SD card");
        confirm();
        // A format empties both the video and the photo lists. The two-second idle lets its
        // follow-up tasks finish before the reset is tapped.
        until(() -> cam.files("video").isEmpty());
        assertEquals(List.of(), cam.files("photo"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        tap(settings, "Reset");
        confirm();
        until(() -> "1080P30".equals(cam.setting("VideoRes")));
        // The reset ends by starting MainActivity.
        until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formatRowOfTheMenuFormatsTheCard() throws Exception {
        CameraSettingsActivity settings = openDynamic();
        // Text matching is exact, so "Format SD Card" finds a different row from "Format SD card"
        // above. This row opens no picker and formats once confirmed.
        tap(settings, "Format SD Card");
        assertNull("no picker opens", shadowOf(settings).peekNextStartedActivity());
        confirm();
        until(() -> cam.files("video").isEmpty());
        assertEquals(List.of(), cam.files("photo"));
    }

    @Test
    public void dynamicMenuWithoutTheCameraShowsTheError() throws Exception {
        // With the camera stopped before the screen is built, the dynamic menu shows the settings
        // error toast.
        cam.stop();
        AppConstants.deviceName = DYNAMIC;
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        until(() -> settings.getString(R.string.dash_setting_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(settings.getString(R.string.dash_setting_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsRowOpensTheGpsPanel() throws Exception {
        CameraSettingsActivity settings = openDynamic();
        // The GPS row starts NewMstarSGActivity with the GPS info title in the NEW_HI_SG extra.
        tap(settings, "GPS info");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewMstarSGActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(settings.getString(R.string.settings_gps_info), intent.getStringExtra("NEW_HI_SG"));
    }
}
