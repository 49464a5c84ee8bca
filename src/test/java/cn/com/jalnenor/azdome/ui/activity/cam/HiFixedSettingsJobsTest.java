/*
 * Robolectric tests that drive a Hi camera's fixed-layout settings screen and check that each
 * change reaches the camera's stored settings and shows back on the screen. Before each test,
 * open() starts the camera, presets its model, connects, taps the settings button on the live view
 * and waits for the screen to settle. After that, settings holds the screen opened from that live
 * view, and stop() shuts the camera down once the test ends. For value lists, pick() opens the
 * list for a row, clicks an entry by adapter position, backs out, and hands the list's result to
 * settings by hand, because Robolectric does not deliver activity results by itself.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.HiCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticHiSSIDActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

import com.blackview.kapture.R;

/** The settings page of the Hi models with a fixed layout (a GS63 camera): switches, value lists, Wi-Fi, SD space (J53, J54, J56, J64). */
@RunWith(RobolectricTestRunner.class)
public class HiFixedSettingsJobsTest {

    private CameraStandIn cam;
    private Activity settings;

    @Before
    public void open() throws Exception {
        cam = HiCamera.start();
        // The model is preset before connect() so the live view and the settings screen read it
        // from the start.
        cam.preset("model", "GS63S-ZX");
        Activity live = HiCamera.connect();
        HiCamera.tap(live, R.id.ijk_settings);
        settings = HiCamera.next(live);
        HiCamera.settle();
    }

    @After
    public void stop() {
        HiCamera.stop(cam);
    }

    /**
     * Reads the current text of a view on the settings screen; an id that is not a TextView throws
     * ClassCastException.
     */
    private String label(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Picks a row of the value list a settings row opens, leaves it, and hands its answer back. */
    private void pick(int rowId, int position) throws Exception {
        HiCamera.tap(settings, rowId);
        Activity list = HiCamera.next(settings);
        assertTrue(list instanceof HiSettinglistActivity);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        // The list is measured and laid out at a fixed 1080 by 1920 size so that rows get bound
        // view holders. findViewHolderForAdapterPosition returns null for an unbound position, so
        // position must fall inside the rows that fit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives the click's request time to reach the camera before the list is left.
        Phone.waitSeconds(1);
        HiCamera.tap(list, R.id.ijk_back);
        // Delivers the list's result code and intent to settings, as the platform would on return,
        // so the settings row can update its label.
        shadowOf(settings).receiveResult(new Intent(settings, HiSettinglistActivity.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Phone.waitSeconds(1);
    }

    @Test
    public void switchesAndValueListsSetTheCamera() throws Exception {
        // The values shown before any change is made.
        assertEquals("1440P30", label(R.id.hi_resolution_get));
        assertEquals("1 minute", label(R.id.hi_duration_get));
        CompoundButton ldc = (CompoundButton) settings.findViewById(R.id.hi_ldc_set);
        CompoundButton audio = (CompoundButton) settings.findViewById(R.id.hi_record_set);
        assertTrue(ldc.isChecked() && audio.isChecked());

        // Each click flips one switch from on to off, which the camera stores as OFF for LDC and 0
        // for AUDIO.
        ldc.performClick();
        audio.performClick();
        Phone.waitSeconds(1);
        assertEquals("OFF", cam.setting("LDC"));
        assertEquals("0", cam.setting("AUDIO"));

        // Position 3 of the resolution list is 1080P30 and position 2 of the duration list is
        // 3MIN. The label checks prove that the returned result updated the row.
        pick(R.id.hi_resolution_set, 3);
        assertEquals("1080P30", cam.setting("MEDIAMODE"));
        assertEquals("1080P30", label(R.id.hi_resolution_get));
        pick(R.id.hi_duration_set, 2);
        assertEquals("3MIN", cam.setting("REC_SPLIT_TIME"));
        assertEquals("3 minutes", label(R.id.hi_duration_get));
    }

    @Test
    public void wifiNameAndPasswordAreSetAndTooShortOnesRefused() throws Exception {
        assertEquals("DASHCAM-HI", label(R.id.hi_ssid_get));

        // The first save has two differing fields, "pass&w#rd" and "secret98", so the camera keeps
        // its old password. Only the second save, with both fields equal, changes it, and until()
        // polls because that change arrives asynchronously.
        HiCamera.tap(settings, R.id.hi_password_set);
        Activity password = HiCamera.next(settings);
        ((EditText) password.findViewById(R.id.ssid_edit_pass)).setText("pass&w#rd");
        ((EditText) password.findViewById(R.id.ssid_edit_renew)).setText("secret98");
        HiCamera.tap(password, R.id.ssid_settings);
        assertEquals("12345678", cam.wifiPassword());
        ((EditText) password.findViewById(R.id.ssid_edit_renew)).setText("pass&w#rd");
        HiCamera.tap(password, R.id.ssid_settings);
        HiCamera.until(() -> "pass&w#rd".equals(cam.wifiPassword()));
        assertEquals("pass&w#rd", cam.wifiPassword());
        assertEquals("DASHCAM-HI", cam.wifiName());

        HiCamera.tap(settings, R.id.hi_ssid_set);
        Activity name = HiCamera.next(settings);
        assertTrue(name instanceof DomesticHiSSIDActivity);
        EditText nameField = (EditText) name.findViewById(R.id.ssid_edit);
        // A two-character name is refused and the name screen stays open. "CAR#1" is accepted, and
        // the camera stores it behind the model prefix and an underscore.
        nameField.setText("AB");
        HiCamera.tap(name, R.id.ssid_settings);
        assertFalse(name.isFinishing());
        nameField.setText("CAR#1");
        HiCamera.tap(name, R.id.ssid_settings);
        HiCamera.until(() -> "GS63S_CAR#1".equals(cam.wifiName()));
        assertEquals("GS63S_CAR#1", cam.wifiName());
        // After a name change, the app moves on to the home screen.
        assertEquals(DomesticMainActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resolutionTappedOnAV380CameraIsTheOneSet() throws Exception {
        // Connecting again after the model changes rebuilds the live view, and settings is
        // replaced by the screen opened from it.
        cam.preset("model", "GS63S-V380");
        Activity live = HiCamera.connect();
        HiCamera.tap(live, R.id.ijk_settings);
        settings = HiCamera.next(live);
        HiCamera.settle();

        pick(R.id.hi_resolution_set, 3);
        assertEquals("1080P30", cam.setting("MEDIAMODE"));
    }

    @Test
    public void sdPanelReadsTheCardSizesFromTheCamera() throws Exception {
        HiCamera.tap(settings, R.id.hi_sd_set);
        Activity panel = HiCamera.next(settings);
        HiCamera.settle();

        // The panel must have asked for the SD status at least twice; the lower bound allows
        // further polls. Passing the panel's texts as the message shows what was on screen if
        // 32.00GB is missing.
        assertTrue(cam.requests().stream().filter(r -> r.endsWith("getsdstatus.cgi")).count() >= 2);
        assertTrue(Phone.texts(panel).toString(), Phone.texts(panel).contains("32.00GB"));
    }
}
