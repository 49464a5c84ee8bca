/*
 * Tests LiveMStarActivity under Robolectric against the camera object that MstarCamera.start
 * returns. They check both the HTTP requests that cam records and what the activity shows. Each
 * test opens the activity with open or openRecording, works its controls with tap or click, and
 * then checks cam's requests, recording state, files and settings. It also checks the activity's
 * views, dialogs, started activities and services. The before/after pair gives every test its own
 * cam and hands it to MstarCamera.stop afterwards. The tests cover startup recording, a missing
 * card, the resolution, snapshot and camera-switch controls, full screen and leaving, the file
 * browser, and a camera that never answers.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static cn.com.jalnenor.azdome.MstarCamera.click;
import static cn.com.jalnenor.azdome.MstarCamera.tap;
import static cn.com.jalnenor.azdome.MstarCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.MstarCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;

import com.blackview.kapture.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Mstar live view the file browser and the settings return to (J31-J38). */
@RunWith(RobolectricTestRunner.class)
public class LiveMStarActivityTest {
    /**
     * Expected text of the record command. The startup test expects it fourth in the sequence, and
     * so does the no-card test, even though cam stays idle there.
     */
    private static final String RECORD = "GET http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=record";
    /**
     * Status query, expected both before and after RECORD in the startup sequence.
     */
    private static final String STATUS = "GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.status.*";
    private CameraStandIn cam;
    /**
     * Kept as a field so fullScreenControlsAndLeave can drive the lifecycle past finishing and
     * then check the stopped services.
     */
    private ActivityController<LiveMStarActivity> controller;

    @Before
    public void start() throws Exception {
        // Started before every test and passed to MstarCamera.stop after it, so no test reuses
        // another test's cam.
        cam = MstarCamera.start();
    }

    @After
    public void stop() {
        MstarCamera.stop(cam);
    }

    /** Opens the live view as the file browser and the settings do when left. */
    private LiveMStarActivity open() {
        // The extra carries the stream URL the way the file browser and the settings pass it;
        // setup runs create, start and resume before get returns the activity.
        controller = Robolectric.buildActivity(LiveMStarActivity.class, new Intent().putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1"));
        return controller.setup().get();
    }

    private LiveMStarActivity openRecording() throws InterruptedException {
        LiveMStarActivity live = open();
        // Five requests is the full startup sequence that
        // opensShowingCardAndResolutionAndStartsRecording lists. ll_rec being visible means the
        // activity has shown the recording state, which can lag behind the last request.
        until(() -> cam.requests().size() == 5 && live.findViewById(R.id.ll_rec).getVisibility() == View.VISIBLE);
        return live;
    }

    @Test
    public void opensShowingCardAndResolutionAndStartsRecording() throws Exception {
        LiveMStarActivity live = openRecording();

        assertEquals(List.of("GET http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Playback&value=exit",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*", STATUS, RECORD, STATUS), cam.requests());
        assertTrue(cam.recording());
        // The resolution label comes from the camera's menu reply.
        assertEquals("1080P", ((TextView) live.findViewById(R.id.tv_file_series)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ijk_img_sd).getVisibility());
        assertEquals(live.getString(R.string.domestic_live_record_stop), ((TextView) live.findViewById(R.id.tiv_record_v)).getText().toString());
    }

    @Test
    public void withoutCardItShowsNoCardAndDoesNotRecord() throws Exception {
        // Without a card, startup ends after four requests: the record command is still sent, but
        // cam does not record and no second status query follows.
        cam.cardInserted(false);
        LiveMStarActivity live = open();
        until(() -> cam.requests().size() == 4 && Phone.texts(live).contains(live.getString(R.string.not_inserted_sd)));

        assertEquals(View.VISIBLE, live.findViewById(R.id.ijk_img_sd_no).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ijk_img_sd).getVisibility());
        assertEquals(RECORD, cam.requests().get(3));
        assertFalse(cam.recording());
    }

    @Test
    public void resolutionChangesOnlyOnceRecordingStops() throws Exception {
        LiveMStarActivity live = openRecording();

        // While recording, tapping resolution only shows please_stop_recording; the picker opens
        // at 112 only after recording stops.
        tap(live, R.id.cv_live_resolution);
        until(() -> Phone.texts(live).contains(live.getString(R.string.please_stop_recording)));
        assertTrue(Phone.texts(live).contains(live.getString(R.string.please_stop_recording)));

        // The record control toggles, so tapping it here stops recording and sets the button text
        // back to domestic_live_record_start.
        tap(live, R.id.cv_live_record);
        until(() -> !cam.recording() && live.findViewById(R.id.ll_rec).getVisibility() != View.VISIBLE);
        assertEquals(live.getString(R.string.domestic_live_record_start), ((TextView) live.findViewById(R.id.tiv_record_v)).getText().toString());

        click(live, R.id.cv_live_resolution);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 1 sets cam's VideoRes to "720P30", and the activity labels that "720P".
        shadowOf(popup.getListView()).performItemClick(1);
        until(() -> "720P".contentEquals(((TextView) live.findViewById(R.id.tv_file_series)).getText()));
        assertEquals("720P30", cam.setting("VideoRes"));
        assertEquals("720P", ((TextView) live.findViewById(R.id.tv_file_series)).getText().toString());
    }

    @Test
    public void snapshotAndFrontRearSwitch() throws Exception {
        LiveMStarActivity live = openRecording();
        // The count is taken first so the test holds whatever photos cam already has.
        int photos = cam.files("photo").size();

        click(live, R.id.tv_live_snap);
        until(() -> cam.files("photo").size() > photos);
        assertEquals(photos + 1, cam.files("photo").size());

        // Each press toggles the selected camera: front to rear, then back to front.
        click(live, R.id.cv_live_switch);
        until(() -> "rear".equals(cam.camera()));
        click(live, R.id.cv_live_switch);
        until(() -> "front".equals(cam.camera()));
        assertEquals("front", cam.camera());
    }

    @Test
    public void fullScreenControlsAndLeave() throws Exception {
        LiveMStarActivity live = openRecording();

        click(live, R.id.live_horizontal_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_linearHead).getVisibility());
        // Idling the main looper for 5 seconds lets the delayed hide of the header run; a click on
        // frameLayout then shows it again.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("controls hide after 4 s", View.GONE, live.findViewById(R.id.live_linearHead).getVisibility());
        click(live, R.id.frameLayout);
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_linearHead).getVisibility());

        // In landscape, the first back press only returns to portrait and does not finish; the
        // second press finishes the activity.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertFalse(live.isFinishing());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        // WiFiMonitorService was started while the activity ran; after destroy it is stopped
        // first, then NovaMessageService.
        assertEquals(WiFiMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        controller.pause().stop().destroy();
        assertEquals(WiFiMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NovaMessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void filesWaitForRecordingToStop() throws Exception {
        LiveMStarActivity live = openRecording();

        // While recording, the gallery button sends one more request but starts no activity.
        click(live, R.id.cv_live_galley);
        until(() -> cam.requests().size() == 6);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(live).getNextStartedActivity());

        // Once recording stops, the gallery finishes the live view and starts
        // MstarCameraPhotosActivity.
        tap(live, R.id.cv_live_record);
        until(() -> !cam.recording());
        click(live, R.id.cv_live_galley);
        until(live::isFinishing);
        assertEquals(MstarCameraPhotosActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCameraAnsweringShowsConnectionErrorYetSettingsOpen() throws Exception {
        // With cam stopped before opening, no request is answered and the activity ends in a
        // ConfirmDialog showing wifi_connect_error.
        cam.stop();
        LiveMStarActivity live = open();
        until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        assertEquals(live.getString(R.string.wifi_connect_error), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The settings button still works after the error dialog is dismissed.
        tap(live, R.id.ijk_settings);
        until(live::isFinishing);
        assertEquals(CameraSettingsActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
