/*
 * Drives the settings screens of a menu-driven Hi camera that HiCamera.start brings up before each
 * test and HiCamera.stop shuts down afterwards. openSettings goes from the live view's settings
 * button to the settings activity. Rows are found by their first text after laying out the list,
 * and sub-screens are opened with open. Robolectric does not deliver activity results on its own,
 * so returnTo feeds a closed screen's result back to the settings. The camera's side is then
 * checked through cam.setting, cam.requests and related queries.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.calverel.client.core.util.ByteFormatter;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.HiCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewHiLicensePlateActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewHiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NewMstarSGActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;

import com.blackview.kapture.R;

/** The settings of a menu-driven Hi camera, opened from the live view (J51, J52, J56-J60, J63, J64; J20 through the Wi-Fi row). */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {

    /**
     * Prefix of the logged camera requests, from which the expected CGI commands are built.
     */
    private static final String CGI = "GET http://192.168.0.1/cgi-bin/hisnet/";
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = HiCamera.start();
    }

    @After
    public void stop() {
        HiCamera.stop(cam);
    }

    private Activity openSettings() throws Exception {
        Activity live = HiCamera.connect();
        HiCamera.tap(live, R.id.ijk_settings);
        Activity settings = HiCamera.next(live);
        HiCamera.settle();
        return settings;
    }

    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Without a measure and layout the RecyclerView binds no children; 8000 pixels of height
        // leave room for every row to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The settings row with the given title. */
    private static View row(Activity settings, String title) {
        RecyclerView list = laidOut(settings, R.id.hi_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row's title is its first text, so a title that also appears as some row's value
            // could match the wrong row.
            if (title.equals(text(row, 0))) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** The n-th text of a row (0 its title, 1 its value). */
    private static String text(View row, int n) {
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        collect(row, texts);
        // Returns null, not an exception, when the row has fewer texts than asked for.
        return texts.size() > n ? texts.get(n).getText().toString() : null;
    }

    private static void collect(View view, java.util.List<TextView> texts) {
        // SwitchCompat extends TextView and is skipped so a switch row's texts keep the same
        // indexes as other rows; children are then visited depth first.
        if (view instanceof TextView && !(view instanceof SwitchCompat)) texts.add((TextView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Opens a row's screen and returns it. */
    private Activity open(Activity settings, String title) throws Exception {
        row(settings, title).performClick();
        // The one-second wait lets the click start the next activity before it is fetched.
        Phone.waitSeconds(1);
        return HiCamera.next(settings);
    }

    /** Hands the result of a screen the settings opened back to them, as Android does when it closes. */
    private static void returnTo(Activity settings, Activity screen) throws InterruptedException {
        // The intent names the screen's class so it matches the one the settings started, and the
        // screen's own result code and data are passed on.
        shadowOf(settings).receiveResult(new Intent(settings, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Phone.waitSeconds(1);
    }

    @Test
    public void resolutionIsPickedAndSwitchTurnedOffThenLeavingRestartsRecording() throws Exception {
        Activity settings = openSettings();
        // While settings are open the camera reports the settings page flag as "1"; leaving sets
        // it back to "0".
        assertEquals("1", cam.setting("APP_SET_PAGE"));
        assertEquals("1440P30", text(row(settings, "Resolution"), 1));

        Activity picker = open(settings, "Resolution");
        assertTrue(picker instanceof NewHiSettinglistActivity);
        RecyclerView options = laidOut(picker, R.id.rv);
        // Three resolutions are offered, and position 2 sends 1080P30 to the camera.
        assertEquals(3, options.getAdapter().getItemCount());
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        Phone.waitSeconds(1);
        assertEquals("1080P30", cam.setting("MEDIAMODE"));
        HiCamera.tap(picker, R.id.ijk_back);
        // The row only shows the new value after the picker's result is handed back.
        returnTo(settings, picker);
        assertEquals("1080P30", text(row(settings, "Resolution"), 1));
        assertTrue(cam.requests().contains(CGI + "setcameravalue.cgi?-cmd=1002&-value=1080P30"));

        // Distortion correction starts on, and one tap of its switch turns it off on the camera.
        SwitchCompat ldc = (SwitchCompat) row(settings, "Distortion correction").findViewById(R.id.item_value_switch);
        assertTrue(ldc.isChecked());
        ldc.performClick();
        Phone.waitSeconds(1);
        assertEquals("OFF", cam.setting("LDC"));

        // Leaving with back must finish settings, restart recording and reopen the live view.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HiCamera.until(settings::isFinishing);
        assertEquals("0", cam.setting("APP_SET_PAGE"));
        assertTrue(cam.recording());
        assertEquals(HiVideoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plateDateTimeAndVersion() throws Exception {
        // Preset before the settings open, so the row shows the camera's value from the first
        // load.
        cam.preset("CAR_NUM", "DL3CAB12");
        Activity settings = openSettings();
        assertEquals("DL3CAB12", text(row(settings, "License plate number"), 1));

        Activity plate = open(settings, "License plate number");
        assertTrue(plate instanceof NewHiLicensePlateActivity);
        EditText input = (EditText) plate.findViewById(R.id.input_edit);
        // too long: refused on the phone
        input.setText("ABC1234567890");
        // The save is refused: the camera keeps its old plate and the screen stays open.
        HiCamera.tap(plate, R.id.ijk_settings);
        assertEquals("DL3CAB12", cam.plate());
        assertFalse(plate.isFinishing());
        // special characters are dropped as typed
        input.setText("");
        // "-" is kept as typed while "#" is dropped, so "B-1234" is what reaches the camera.
        input.append("B-1234");
        input.append("#");
        HiCamera.tap(plate, R.id.ijk_settings);
        assertEquals("B-1234", cam.plate());
        returnTo(settings, plate);
        assertEquals("B-1234", text(row(settings, "License plate number"), 1));

        row(settings, "Date and time").performClick();
        Phone.waitSeconds(1);
        // Tapping the row sends the phone's date followed by a time, and a toast confirms it.
        assertTrue(cam.dateTime().startsWith(ByteFormatter.currentDate() + " "));
        assertEquals(settings.getString(R.string.dash_setting_toast), ShadowToast.getTextOfLatestToast());

        // The About row shows the camera's version, and the About screen repeats it after a colon.
        assertEquals("V1.0.0", text(row(settings, "About"), 1));
        Activity about = open(settings, "About");
        assertTrue(about instanceof PersonalAboutActivity);
        assertTrue(Phone.texts(about).toString().contains(": V1.0.0"));
    }

    @Test
    public void formatEmptiesTheCardAndResetRestoresTheDefaults() throws Exception {
        Activity settings = openSettings();
        Activity picker = open(settings, "Loop recording");
        // Position 3 of the loop recording options sets 5MIN, which differs from the default that
        // Reset restores below.
        laidOut(picker, R.id.rv).findViewHolderForAdapterPosition(3).itemView.performClick();
        Phone.waitSeconds(1);
        assertEquals("5MIN", cam.setting("REC_SPLIT_TIME"));

        row(settings, "Format SD card").performClick();
        Phone.waitSeconds(1);
        // Format only runs after the confirm dialog, and then every file folder on the camera is
        // empty.
        HiCamera.confirm();
        HiCamera.settle();
        assertTrue(cam.files("video").isEmpty() && cam.files("photo").isEmpty() && cam.files("event").isEmpty());
        assertTrue(cam.requests().contains(CGI + "sdcommand.cgi?&-format"));

        row(settings, "Reset").performClick();
        Phone.waitSeconds(1);
        HiCamera.confirm();
        // Reset is awaited until the split time is back at 1MIN, then the app goes back to the
        // main screen.
        HiCamera.until(() -> "1MIN".equals(cam.setting("REC_SPLIT_TIME")));
        assertEquals("1MIN", cam.setting("REC_SPLIT_TIME"));
        assertEquals(DomesticMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formatWithoutACardIsRefused() throws Exception {
        // With no card, Format is refused with a toast and no format request is sent.
        cam.cardInserted(false);
        Activity settings = openSettings();

        row(settings, "Format SD card").performClick();
        Phone.waitSeconds(1);

        assertEquals(settings.getString(R.string.not_inserted_sd), ShadowToast.getTextOfLatestToast());
        assertFalse(cam.requests().contains(CGI + "sdcommand.cgi?&-format"));
    }

    @Test
    public void gpsAndStoragePanelsShowTheCamerasFigures() throws Exception {
        Activity settings = openSettings();

        Activity gps = open(settings, "GPS info");
        assertTrue(gps instanceof NewMstarSGActivity);
        // the camera's GPS figures (cmd 1026 of getcameravalues)
        assertTrue(Phone.texts(gps).toString(), Phone.texts(gps).containsAll(java.util.Arrays.asList("113.9E", "22.5N")));

        Activity storage = open(settings, "Storage space");
        assertTrue(storage instanceof NewMstarSGActivity);
        // The storage panel shows the card size as the camera reports it.
        assertTrue(Phone.texts(storage).toString(), Phone.texts(storage).contains("32.00GB"));

    }

    @Test
    public void wifiNameAndPasswordGoToTheCamera() throws Exception {
        Activity settings = openSettings();

        Activity wifi = open(settings, "Wi-Fi settings");
        // The Wi-Fi row opens ApActivity, whose commit sends the new name and password and then
        // goes back to the main screen.
        assertTrue(wifi instanceof ApActivity);
        ((EditText) wifi.findViewById(R.id.et_login_wifi)).setText("CAR-CAM");
        ((EditText) wifi.findViewById(R.id.et_login_password)).setText("secret99");
        HiCamera.tap(wifi, R.id.btn_login_commit);

        assertEquals("CAR-CAM", cam.wifiName());
        assertEquals("secret99", cam.wifiPassword());
        assertEquals(DomesticMainActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }
}
