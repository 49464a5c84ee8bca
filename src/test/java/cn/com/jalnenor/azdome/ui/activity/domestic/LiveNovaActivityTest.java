/*
 * Tests LiveNovaActivity under Robolectric, reached the way a user reaches it. The route is: open
 * the camera settings, pick channel 1, press back, and take the activity that back starts. Each
 * test waits for the resolution label to fill, then drives controls with tap or tapGuarded. It
 * checks cam's requests, recording state, mode, settings, selected camera and files. It also
 * checks the activity's views, dialog and toast texts, started activities and stopped services.
 * Camera commands are matched as the NOVA prefix followed by a command code, and a before/after
 * pair gives every test its own cam.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static cn.com.jalnenor.azdome.NovaCamera.NOVA;
import static cn.com.jalnenor.azdome.NovaCamera.tap;
import static cn.com.jalnenor.azdome.NovaCamera.tapGuarded;
import static cn.com.jalnenor.azdome.NovaCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.NovaCamera;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;

import com.blackview.kapture.R;
import com.kongzue.dialog.v3.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new Nova live view (domestic channel), reached back from the camera settings: J22-J30. */
@RunWith(RobolectricTestRunner.class)
public class LiveNovaActivityTest {
    /**
     * Created before each test by NovaCamera.start and passed to NovaCamera.stop after it.
     */
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = NovaCamera.start();
    }

    @After
    public void stop() {
        NovaCamera.stop(cam);
    }

    /** Home, connect, settings and back, with the "Domestic" channel FlashActivity stores. */
    private Activity open() throws Exception {
        // Channel 1 is picked on the settings screen before back is tapped, so the activity
        // started next is LiveNovaActivity.
        Activity settings = NovaCamera.openSettings();
        NovaCamera.channel(settings, 1);
        tap(settings.findViewById(R.id.ijk_back));
        Activity nova = NovaCamera.next(settings);
        // A non-empty tv_resolution shows the activity has read the camera's state, so tests can
        // act on the controls at once.
        until(() -> text(nova, R.id.tv_resolution).length() > 0);
        return nova;
    }

    @Test
    public void opensOnTheHttpStreamShowsTheCameraStateAndOpensTheFiles() throws Exception {
        // With setting "2002" preset to "1", both resolution labels read "720 P30". Picking item 2
        // later sets it to "2" and shows "2160 P30".
        cam.preset("2002", "1");
        Activity nova = open();

        assertTrue(nova instanceof LiveNovaActivity);
        // This extra holds the HTTP stream URL that the live view plays.
        assertEquals("http://192.168.1.254:8192", nova.getIntent().getStringExtra("arg_key_file_browse_url"));
        // containsAll checks that the startup queries were all sent, not their order.
        assertTrue(cam.requests().containsAll(List.of(NOVA + "3031&str=all", NOVA + "3014", NOVA + "3012", NOVA + "3017", NOVA + "3030")));
        assertEquals("720 P30", text(nova, R.id.tv_resolution));
        assertEquals("720 P30", text(nova, R.id.tv_live_resolution));
        assertTrue(nova.findViewById(R.id.cv_live_pic_in_pic).isEnabled());

        // The gallery puts cam into playback mode and opens CameraPhotosActivity.
        tapGuarded(nova.findViewById(R.id.cv_live_galley));
        assertTrue(NovaCamera.next(nova) instanceof CameraPhotosActivity);
        assertEquals("playback", cam.mode());
    }

    @Test
    public void recordSnapshotAndMicReachTheCamera() throws Exception {
        Activity nova = open();
        int photos = cam.files("photo").size();

        // Record toggles: this tap sends the record command and shows linear_rec; the tap at 290
        // stops it and hides linear_rec.
        tapGuarded(nova.findViewById(R.id.cv_live_record));
        until(() -> cam.requests().contains(NOVA + "2016") && nova.findViewById(R.id.linear_rec).getVisibility() == View.VISIBLE);
        assertTrue(cam.recording());
        assertTrue(cam.requests().contains(NOVA + "2016"));
        assertEquals(View.VISIBLE, nova.findViewById(R.id.linear_rec).getVisibility());

        tap(nova.findViewById(R.id.tv_live_snap));
        until(() -> cam.files("photo").size() > photos);
        assertEquals(photos + 1, cam.files("photo").size());

        // The mic control sets cam's setting "2007" to "0".
        tap(nova.findViewById(R.id.cv_live_mic_v));
        until(() -> "0".equals(cam.setting("2007")));
        assertEquals("0", cam.setting("2007"));

        tapGuarded(nova.findViewById(R.id.cv_live_record));
        until(() -> !cam.recording());
        assertEquals(View.GONE, nova.findViewById(R.id.linear_rec).getVisibility());

        // The camera was switched to photos on its own, so it refuses to record.
        cam.preset("3001", "0");
        // With cam refusing, the activity shows dash_setting_operate_error and recording stays
        // off.
        tapGuarded(nova.findViewById(R.id.cv_live_record));
        until(() -> NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_operate_error)));
        assertTrue(NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_operate_error)));
        assertTrue(!cam.recording());
    }

    @Test
    public void resolutionAndPictureInPicturePickersSetTheCamera() throws Exception {
        Activity nova = open();

        tap(nova.findViewById(R.id.cv_live_resolution));
        AlertDialog resolutions = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker lists three resolutions; item 2 maps to setting value "2".
        assertEquals(3, resolutions.getListView().getCount());
        shadowOf(resolutions.getListView()).performItemClick(2);
        until(() -> text(nova, R.id.tv_resolution).equals("2160 P30"));
        assertEquals("2", cam.setting("2002"));
        assertEquals("2160 P30", text(nova, R.id.tv_resolution));

        tap(nova.findViewById(R.id.cv_live_pic_in_pic));
        AlertDialog views = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the view picker selects the front camera, and a dash_setting_toast tip
        // follows.
        shadowOf(views.getListView()).performItemClick(0);
        until(() -> "front".equals(cam.camera()));
        assertEquals("front", cam.camera());
        until(() -> NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_toast)));

        // With no camera answering, each pick ends in the error tip instead of the loading dialog.
        cam.stop();
        tap(nova.findViewById(R.id.cv_live_resolution));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        until(() -> NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_error)));
        assertTrue(NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_error)));
        // The first error tip is dismissed before the picture-in-picture pick, whose error is then
        // checked on its own.
        TipDialog.dismiss();
        tap(nova.findViewById(R.id.cv_live_pic_in_pic));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        until(() -> NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_error)));
        assertTrue(NovaCamera.dialog().contains(nova.getString(R.string.dash_setting_error)));
    }

    @Test
    public void photoModeTakesPhotosAndVideoModeComesBack() throws Exception {
        Activity nova = open();
        int photos = cam.files("photo").size();

        // The switch toggles cam between video and photo mode; in photo mode the record button is
        // disabled but snapshots still work.
        tap(nova.findViewById(R.id.cv_live_switch));
        until(() -> cam.mode().equals("photo"));
        assertEquals("photo", cam.mode());
        assertTrue(!nova.findViewById(R.id.cv_live_record).isEnabled());

        tap(nova.findViewById(R.id.tv_live_snap));
        until(() -> cam.files("photo").size() > photos);
        assertEquals(photos + 1, cam.files("photo").size());

        tap(nova.findViewById(R.id.cv_live_switch));
        until(() -> cam.mode().equals("video"));
        assertEquals("video", cam.mode());
        assertTrue(nova.findViewById(R.id.cv_live_record).isEnabled());
    }

    @Test
    public void cameraEventsShowAndSettingsWaitForTheRecordingToStop() throws Exception {
        Activity nova = open();
        // Called before any motion event is sent from cam.
        NovaCamera.listen();

        // A motion event makes the camera record; the activity then shows linear_rec and sends the
        // record command.
        cam.motion(true);
        until(() -> nova.findViewById(R.id.linear_rec).getVisibility() == View.VISIBLE && cam.requests().contains(NOVA + "2016"));
        // While recording, settings only shows please_stop_recording as a toast and starts
        // nothing; once motion ends and linear_rec hides, settings opens.
        tapGuarded(nova.findViewById(R.id.ijk_settings));
        assertEquals(nova.getString(R.string.please_stop_recording), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nova).peekNextStartedActivity());

        cam.motion(false);
        until(() -> nova.findViewById(R.id.linear_rec).getVisibility() == View.GONE);
        tapGuarded(nova.findViewById(R.id.ijk_settings));
        assertTrue(NovaCamera.next(nova) instanceof CameraSettingsActivity);
    }

    @Test
    public void settingsOpenBeforeTheCameraHasSentItsMenus() throws Exception {
        Activity nova = open();
        // Clearing this shared static field reproduces settings being opened before the camera's
        // menus have arrived.
        CalveRelApplication.novaSettingMenus = null;

        tapGuarded(nova.findViewById(R.id.ijk_settings));

        assertTrue(NovaCamera.next(nova) instanceof CameraSettingsActivity);
    }

    @Test
    public void fullScreenTogglesAndBackStopsTheServices() throws Exception {
        Activity nova = open();

        // Full screen requests sensor landscape and hides app_bar; live_vertical_screen returns to
        // portrait.
        tap(nova.findViewById(R.id.live_horizontal_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, nova.getRequestedOrientation());
        assertEquals(View.GONE, nova.findViewById(R.id.app_bar).getVisibility());
        tap(nova.findViewById(R.id.live_vertical_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, nova.getRequestedOrientation());

        // Back finishes the activity, and NovaMessageService is among the services it stops.
        tap(nova.findViewById(R.id.ijk_back));
        assertTrue(nova.isFinishing());
        assertTrue(NovaCamera.stoppedServices(nova).contains(NovaMessageService.class.getName()));
    }

    /**
     * Reads the text of the TextView with the given id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
