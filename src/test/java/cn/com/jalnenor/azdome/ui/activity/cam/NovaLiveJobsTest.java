/*
 * Drives the live-view screen reached after connecting to the camera, against a camera object that
 * logs every HTTP command it gets and keeps its mode, settings, files and recording flag. Each
 * test gets a new camera in start and releases it in stop, connects through NovaCamera.connect,
 * then taps views. It uses until to wait for the asynchronous round trip to the camera before
 * checking both the screen and the camera's state. Command checks compare request URLs built on
 * the NOVA prefix. since(cam, n) keeps only the requests sent after a count n, so a test can prove
 * that a tap sent nothing.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static cn.com.jalnenor.azdome.NovaCamera.NOVA;
import static cn.com.jalnenor.azdome.NovaCamera.since;
import static cn.com.jalnenor.azdome.NovaCamera.tap;
import static cn.com.jalnenor.azdome.NovaCamera.tapGuarded;
import static cn.com.jalnenor.azdome.NovaCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.NovaCamera;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;

import com.blackview.kapture.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Nova live view reached from home (NovaVideoActivity): J5, J22-J30 and the pushed events (J77). */
@RunWith(RobolectricTestRunner.class)
public class NovaLiveJobsTest {
    /**
     * A new object for each test, so request logs, file lists and settings never carry over
     * between tests.
     */
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = NovaCamera.start();
    }

    @After
    public void stop() {
        // Runs in @After even when an assertion fails, so the next test still starts from its own
        // camera.
        NovaCamera.stop(cam);
    }

    @Test
    public void connectPutsTheCameraInMovieModeAndTheLiveViewReadsItsState() throws Exception {
        Activity live = NovaCamera.connect();

        assertTrue(live instanceof NovaVideoActivity);
        // The first three requests must come in exactly this order. The later status requests
        // below are only checked for presence, so their order is left free.
        assertEquals(List.of(NOVA + "2019", NOVA + "3024", NOVA + "3001&par=1"), cam.requests().subList(0, 3));
        assertEquals("video", cam.mode());
        assertEquals("rtsp://192.168.1.254/live", live.getIntent().getStringExtra("arg_key_file_browse_url"));
        assertTrue(cam.requests().containsAll(List.of(NOVA + "3031&str=all", NOVA + "3014", NOVA + "3012", NOVA + "3017")));
        // The app-wide menu list must hold exactly nine entries once connect has read the camera's
        // settings.
        assertEquals(9, CalveRelApplication.novaSettingMenus.size());
        // The preference is written asynchronously after the state read, so the test polls until
        // it matches before asserting; without the wait the assertion could race the write.
        until(() -> cam.setting("2003").equals(prefs(live, "2003")));
        assertEquals(cam.setting("2003"), prefs(live, "2003"));
        // Shows only when a card is present; in the no-card test the same view stays GONE.
        assertEquals(View.VISIBLE, live.findViewById(R.id.img_camera_history).getVisibility());
    }

    @Test
    public void withoutACardTheLiveViewRefusesToRecord() throws Exception {
        // The card is removed before connecting, so the live view reads its absence during the
        // state sync.
        cam.cardInserted(false);
        Activity live = NovaCamera.connect();
        // n is the request count after connect, so since(cam, n) returns only what the tap adds.
        int n = cam.requests().size();

        tapGuarded(live.findViewById(R.id.ijk_snap_shot));

        assertEquals(View.GONE, live.findViewById(R.id.img_camera_history).getVisibility());
        assertEquals(live.getString(R.string.not_inserted_sd), ShadowToast.getTextOfLatestToast());
        // An empty list proves the app refuses on its own, without sending any command.
        assertEquals(List.of(), since(cam, n));
    }

    @Test
    public void recordSnapshotAndMicReachTheCamera() throws Exception {
        Activity live = NovaCamera.connect();
        // Counts are taken before acting, so each later check expects exactly one more file.
        int photos = cam.files("photo").size(), videos = cam.files("video").size();

        tapGuarded(live.findViewById(R.id.ijk_snap_shot));
        // tv_record appears only after the camera confirms it is recording, hence the wait.
        until(() -> live.findViewById(R.id.tv_record).getVisibility() == View.VISIBLE);
        assertTrue(cam.recording());
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_record).getVisibility());

        // The first snapshot tap after the state sync only arms the next one.
        tap(live.findViewById(R.id.ijk_img_capture));
        // The first tap only shows this toast; the second tap below is the one that adds a photo,
        // so removing either tap breaks the count.
        assertEquals(live.getString(R.string.dash_ijk_snap), ShadowToast.getTextOfLatestToast());
        tap(live.findViewById(R.id.ijk_img_capture));
        until(() -> cam.files("photo").size() > photos);
        assertEquals(photos + 1, cam.files("photo").size());

        tap(live.findViewById(R.id.ijk_rel_record));
        // After this tap the camera is expected to hold "0" under 2007.
        until(() -> "0".equals(cam.setting("2007")));
        assertEquals("0", cam.setting("2007"));

        tapGuarded(live.findViewById(R.id.ijk_snap_shot));
        until(() -> live.findViewById(R.id.tv_record).getVisibility() == View.GONE);
        assertTrue(!cam.recording());
        // Stopping the recording closes exactly one clip, so the video count rises by one.
        assertEquals(videos + 1, cam.files("video").size());
        assertEquals(View.GONE, live.findViewById(R.id.tv_record).getVisibility());
    }

    @Test
    public void cameraEventsArriveThroughTheMessageService() throws Exception {
        Activity live = NovaCamera.connect();
        // listen is called after connect so that the message service passes the camera's pushed
        // events to the live view; motion(true) then starts a recording from the camera side.
        NovaCamera.listen();

        cam.motion(true);
        until(() -> live.findViewById(R.id.tv_record).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_record).getVisibility());

        // Recording, so settings refuse to open.
        tapGuarded(live.findViewById(R.id.ijk_settings));
        assertEquals(live.getString(R.string.please_stop_recording), ShadowToast.getTextOfLatestToast());
        // Null means no activity was started, so the refusal blocks navigation as well as showing
        // the toast.
        assertNull(shadowOf(live).peekNextStartedActivity());

        cam.motion(false);
        until(() -> live.findViewById(R.id.tv_record).getVisibility() == View.GONE);
        assertEquals(View.GONE, live.findViewById(R.id.tv_record).getVisibility());
    }

    @Test
    public void modeSwitchNeedsTheHttpStreamAndPhotoModeTakesPhotos() throws Exception {
        Activity live = NovaCamera.connect();
        tap(live.findViewById(R.id.rl_mode));
        // On the first stream the mode button only toasts and the camera stays in video mode.
        assertEquals(live.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
        assertEquals("video", cam.mode());

        // Back from settings the live view plays the camera's HTTP stream, where the mode can change.
        tapGuarded(live.findViewById(R.id.ijk_settings));
        // next returns the activity that the given one started.
        Activity settings = NovaCamera.next(live);
        tap(settings.findViewById(R.id.ijk_back));
        Activity again = NovaCamera.next(settings);
        // The live view now carries the HTTP stream URL instead of the RTSP one it got after
        // connect.
        assertEquals("http://192.168.1.254:8192", again.getIntent().getStringExtra("arg_key_file_browse_url"));
        int photos = cam.files("photo").size();

        tap(again.findViewById(R.id.rl_mode));
        // The mode button toggles: the first tap gives photo and the second gives video again, so
        // the test ends with the camera in the mode it started in.
        until(() -> cam.mode().equals("photo"));
        assertEquals("photo", cam.mode());
        // In photo mode the shutter button takes a photo instead of recording, adding exactly one
        // file.
        tapGuarded(again.findViewById(R.id.ijk_snap_shot));
        until(() -> cam.files("photo").size() > photos);
        assertEquals(photos + 1, cam.files("photo").size());
        tap(again.findViewById(R.id.rl_mode));
        until(() -> cam.mode().equals("video"));
        assertEquals("video", cam.mode());
    }

    @Test
    public void gallerySwitchesToPlaybackAndOpensTheFiles() throws Exception {
        Activity live = NovaCamera.connect();

        tapGuarded(live.findViewById(R.id.ijk_gallery));
        Activity files = NovaCamera.next(live);

        assertTrue(files instanceof CameraPhotosActivity);
        // Opening the files switches the camera to playback before the files screen shows, and the
        // live view finishes.
        assertEquals("playback", cam.mode());
        assertTrue(live.isFinishing());
    }

    @Test
    public void fullScreenTogglesAndBackLeaves() throws Exception {
        Activity live = NovaCamera.connect();

        tap(live.findViewById(R.id.ijk_horizontal));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        assertEquals(View.GONE, live.findViewById(R.id.app_bar).getVisibility());
        // Back in full screen only leaves full screen: the orientation returns to portrait and the
        // app bar shows again, while the activity stays open.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.findViewById(R.id.app_bar).getVisibility());

        tap(live.findViewById(R.id.ijk_back));
        // Leaving the live view must also stop both services.
        assertTrue(live.isFinishing());
        assertTrue(NovaCamera.stoppedServices(live).containsAll(List.of(NovaMessageService.class.getName(), WiFiMonitorService.class.getName())));
    }

    /**
     * Reads the same preference store the live view writes; gives null when the key is absent.
     */
    private static String prefs(Activity screen, String key) {
        return new cn.com.privemex.util.SharedPrefs(screen, true).getString(key, null);
    }
}
