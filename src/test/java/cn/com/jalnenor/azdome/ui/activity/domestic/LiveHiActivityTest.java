/*
 * Robolectric tests for the domestic Hi live view. open reaches it the way a user does: connect,
 * open the settings, press Back there and take the activity the settings start. live skips the
 * settings and starts LiveHiActivity directly with the stream URL. The domestic channel is set
 * both in the zMeRecord preferences and in the static AppConstants flag, and the flag is cleared
 * after each test. Tests tap controls through HiCamera.tap and check the camera's recording state,
 * settings and requests alongside the screen.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.plugins.RxJavaPlugins;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.HiCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.DialogActivity;

import com.blackview.kapture.R;

/** The domestic Hi live view, reached by leaving the camera settings (J11-J19, J21 on the new screen). */
@RunWith(RobolectricTestRunner.class)
public class LiveHiActivityTest {

    /**
     * Prefix shared by the Hi camera's CGI requests checked in these tests.
     */
    private static final String CGI = "GET http://192.168.0.1/cgi-bin/hisnet/";
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = HiCamera.start();
        // the domestic channel, as FlashActivity stores it
        RuntimeEnvironment.getApplication().getSharedPreferences("zMeRecord", Context.MODE_PRIVATE).edit().putInt("Domestic", 1).commit();
        // A static flag, cleared in stop() so it cannot leak into other tests.
        AppConstants.isDomesticChannel = true;
        HiCamera.listen();
    }

    @After
    public void stop() {
        AppConstants.isDomesticChannel = false;
        HiCamera.stop(cam);
    }

    /** Connect, open the settings from the live view, leave them: the domestic live view opens. */
    private Activity open() throws Exception {
        Activity live = HiCamera.connect();
        HiCamera.tap(live, R.id.ijk_settings);
        Activity settings = HiCamera.next(live);
        // Leaving the settings with Back is what starts the domestic live view.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HiCamera.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity screen = HiCamera.next(settings);
        // One real second lets the live view's first requests be answered.
        Phone.waitSeconds(1);
        return screen;
    }

    /** Connect, then the live view as the settings screen starts it on leaving. */
    private Activity live() throws Exception {
        HiCamera.connect();
        // The same stream URL extra the settings screen passes on leaving.
        Intent intent = new Intent().putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
        Activity screen = HiCamera.open(LiveHiActivity.class, intent);
        Phone.waitSeconds(1);
        return screen;
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void leavingTheSettingsOpensTheLiveViewInStepWithTheCamera() throws Exception {
        Activity live = open();

        assertTrue(live instanceof LiveHiActivity);
        // APP_SET_PAGE back at "0" shows the camera was told the settings page was left.
        assertEquals("0", cam.setting("APP_SET_PAGE"));
        // Recording is running again after the settings, and the indicator shows it.
        assertTrue(cam.recording());
        assertTrue(shown(live, R.id.linear_rec));
        assertTrue(shown(live, R.id.iv_vlc_sd_card));
        // The resolution label is read from the camera.
        assertEquals("1440P30", text(live, R.id.mpopu_tv_resolution));
        // The camera's split time is stored as "60" in zMeRecord.
        assertEquals("60", live.getSharedPreferences("zMeRecord", Context.MODE_PRIVATE).getString("REC_SPLIT_TIME", null));
        assertTrue(cam.requests().contains(CGI + "getrecordtimecounter.cgi"));

        HiCamera.tap(live, R.id.live_horizontal_screen);
        // The full-screen button asks for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only returns to portrait; the second one finishes the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HiCamera.until(live::isFinishing);
        // Finishing unregisters this client from the camera.
        assertTrue(cam.requests().contains(CGI + "client.cgi?-operation=unregister&-ip=192.168.0.100"));
    }

    @Test
    public void aSplitTimeTheAppDoesNotMapKeepsTheTimersRunning() throws Exception {
        // A split time value the app has no mapping for.
        cam.preset("REC_SPLIT_TIME", "10MIN");
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of being thrown, so the test can
        // assert there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Activity live = live();
            Phone.waitSeconds(2);

            assertTrue(crashes.toString(), crashes.isEmpty());
            assertTrue(shown(live, R.id.linear_rec));
        } finally {
            // Restores the default handler so the collector does not leak into other tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void recordSnapshotAndMicrophoneChangeTheCamera() throws Exception {
        Activity live = live();
        // Photo count before the snapshot.
        int photos = cam.files("photo").size();

        HiCamera.tap(live, R.id.cv_live_record);
        // The first tap stops recording and hides the indicator; the second starts both again.
        assertFalse(cam.recording());
        assertFalse(shown(live, R.id.linear_rec));
        Phone.waitSeconds(1);
        HiCamera.tap(live, R.id.cv_live_record);
        assertTrue(cam.recording());
        assertTrue(shown(live, R.id.linear_rec));

        HiCamera.tap(live, R.id.tv_live_snap);
        // A snapshot adds exactly one photo on the camera and reports it in a dialog.
        assertEquals(photos + 1, cam.files("photo").size());
        assertEquals(live.getString(R.string.dash_hi_setting_capture), HiCamera.dialog().get(0));

        HiCamera.tap(live, R.id.cv_live_mic_v);
        // The microphone toggles AUDIO from its starting value to "0" and back to "1".
        assertEquals("0", cam.setting("AUDIO"));
        HiCamera.tap(live, R.id.cv_live_mic_v);
        assertEquals("1", cam.setting("AUDIO"));

        HiCamera.tap(live, R.id.ijk_settings);
        // Opening the settings from the live view stops recording first.
        assertFalse(cam.recording());
        assertEquals(CameraSettingsActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resolutionAndCameraSwitchFollowTheCameraAndItsEvents() throws Exception {
        Activity live = live();

        // refused while recording
        HiCamera.tap(live, R.id.cv_live_resolution);
        assertEquals(live.getString(R.string.please_stop_recording), HiCamera.dialog().get(0));
        HiCamera.tap(live, R.id.cv_live_record);
        // Only once recording has stopped does the resolution tap open the list.
        HiCamera.tap(live, R.id.cv_live_resolution);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, popup.getListView().getCount());
        // Item 2 of the three is 1080P30, which both the camera and the label then show.
        shadowOf(popup).clickOnItem(2);
        HiCamera.settle();
        assertEquals("1080P30", cam.setting("MEDIAMODE"));
        assertEquals("1080P30", text(live, R.id.mpopu_tv_resolution));

        HiCamera.tap(live, R.id.cv_live_pic_in_pic);
        // The switch button moves the camera to the rear view.
        assertEquals("rear", cam.camera());

        // an emergency clip keeps the camera switch and the settings closed
        cam.emergency(true);
        // Waits for the camera's emergency event to reach the screen.
        Phone.waitSeconds(1);
        HiCamera.tap(live, R.id.cv_live_pic_in_pic);
        assertEquals(live.getString(R.string.dash_hi_emergency), HiCamera.dialog().get(0));
        // During the emergency the switch is refused and the view stays rear.
        assertEquals("rear", cam.camera());
        cam.emergency(false);
        Phone.waitSeconds(1);
        cam.rearCamera(false);
        Phone.waitSeconds(2);
        // With the rear camera unplugged, the switch shows a message and the button is disabled.
        HiCamera.tap(live, R.id.cv_live_pic_in_pic);
        assertEquals("The rear camera is not connected", HiCamera.dialog().get(0));
        assertFalse(live.findViewById(R.id.cv_live_pic_in_pic).isEnabled());

        // the camera restarts (reset from its own menu): the screen says so
        new URL("http://192.168.0.1/cgi-bin/hisnet/reset.cgi").openStream().close();
        HiCamera.until(() -> shadowOf(live).peekNextStartedActivity() != null);
        // The restart is reported by starting DialogActivity.
        assertEquals(DialogActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryOfAWorkStateModelStopsRecordingAndOpensTheFiles() throws Exception {
        // This model's gallery path first asks the camera for its work state.
        cam.preset("model", "KPT-1442");
        Activity live = live();

        HiCamera.tap(live, R.id.cv_live_galley);

        assertTrue(cam.requests().contains(CGI + "getworkstate.cgi"));
        assertFalse(cam.recording());
        // The gallery stops recording and opens the Hi file browser.
        assertEquals(HiCameraPhotosActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
