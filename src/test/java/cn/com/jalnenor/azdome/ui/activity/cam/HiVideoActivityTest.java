/*
 * Robolectric tests of the Hi live view reached through HiCamera.connect(). They cover connection
 * and phone registration, the settings reload on return, the record, snapshot, microphone,
 * camera-switch, gallery and settings buttons, camera events, and full screen with back. start()
 * and stop() run the camera around each test, and most tests connect afresh. Assertions read both
 * the screen and the camera's log of requests and its state.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import java.net.URL;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.HiCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

import com.blackview.kapture.R;

/** The Hi live view reached by connecting from home (J4, J11-J15, J17-J19, J21, J76). */
@RunWith(RobolectricTestRunner.class)
public class HiVideoActivityTest {

    /**
     * Logged requests begin with the method and this path, so the contains checks compare whole
     * request lines; any change in parameter order or spelling fails them.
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

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void connectRegistersThePhoneAndOpensTheLiveViewInStepWithTheCamera() throws Exception {
        Activity live = HiCamera.connect();

        assertTrue(live instanceof HiVideoActivity);
        // The live view receives its stream location in the arg_key_file_browse_url extra.
        assertEquals("rtsp://192.168.0.1:554/livestream/5", live.getIntent().getStringExtra("arg_key_file_browse_url"));
        // Connecting registers the phone's address with the camera and sets the work mode to
        // NORM_REC.
        assertTrue(cam.requests().contains(CGI + "client.cgi?-operation=register&-ip=192.168.0.100"));
        assertTrue(cam.requests().contains(CGI + "setworkmode.cgi?&-workmode=NORM_REC"));
        // These global fields are filled during connect from the camera's answers; the capability
        // list is checked in its stored order.
        assertEquals(1, AppConstants.cameraType);
        assertEquals("X100", AppConstants.deviceName);
        assertEquals("1", AppConstants.sdStatus);
        assertEquals("front_emr,front_norm,back_emr,back_norm,front_photo,back_photo", String.join(",", AppConstants.capabilities));
        // workmodecmd start on opening: the camera records and the screen says so
        assertTrue(cam.recording());
        assertTrue(shown(live, R.id.tv_record));
        assertTrue(shown(live, R.id.img_camera_history));
        // the settings preload: REC_SPLIT_TIME is read, the work mode stays NORM_REC
        assertTrue(cam.requests().contains(CGI + "getcommparam.cgi?&-type=REC_SPLIT_TIME"));
        assertEquals("video", cam.mode());
        // Index 1 is what the app derived from the REC_SPLIT_TIME reading made during the preload.
        assertEquals(1, AppConstants.CamSettingValues.splitTimeIndex);
    }

    @Test
    public void settingsAreReadAgainWhenTheLiveViewComesBack() throws Exception {
        Activity live = HiCamera.connect();
        assertTrue(AppConstants.CamSettingValues.ldcEnabled);

        // changed on the camera while the app is in the background
        cam.preset("LDC", "OFF");
        // Replays the app going to the background and coming back. The restart must trigger a
        // fresh settings read, and settle() lets that read finish before the flag is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(live);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(live);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(live);
        HiCamera.settle();

        assertFalse(AppConstants.CamSettingValues.ldcEnabled);
    }

    @Test
    public void aCameraThatReportsNoModelIsConnectedAllTheSame() throws Exception {
        // A null model must not stop the live view from opening.
        cam.preset("model", null);

        assertTrue(HiCamera.connect() instanceof HiVideoActivity);
    }

    @Test
    public void connectIsRefusedWhileAnotherPhoneIsRegistered() throws Exception {
        // Another phone's address is registered directly with the camera before home tries to
        // connect. Home must then show the repeat-connection toast and start nothing, and until()
        // waits because the attempt completes asynchronously.
        new URL("http://192.168.0.1/cgi-bin/hisnet/client.cgi?-operation=register&-ip=192.168.0.7").openStream().close();
        DomesticMainActivity home = HiCamera.open(DomesticMainActivity.class, new Intent());
        home.findViewById(R.id.isonline).performClick();
        HiCamera.until(() -> home.getString(R.string.wifi_connect_repeat).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(home.getString(R.string.wifi_connect_repeat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void recordSnapshotAndMicrophoneChangeTheCamera() throws Exception {
        Activity live = HiCamera.connect();
        int photos = cam.files("photo").size();

        // The snapshot button toggles recording: the first tap stops it and hides the REC
        // indicator, and the second starts it again. The wait keeps the two taps apart.
        HiCamera.tap(live, R.id.ijk_snap_shot);
        assertFalse(cam.recording());
        assertFalse(shown(live, R.id.tv_record));
        Phone.waitSeconds(1);
        HiCamera.tap(live, R.id.ijk_snap_shot);
        assertTrue(cam.recording());
        assertTrue(shown(live, R.id.tv_record));

        // A capture adds exactly one photo file and confirms with a toast.
        HiCamera.tap(live, R.id.ijk_img_capture);
        assertEquals(photos + 1, cam.files("photo").size());
        assertEquals(live.getString(R.string.dash_hi_setting_capture), ShadowToast.getTextOfLatestToast());

        // This button toggles the microphone, storing AUDIO 0 with the icon deselected, then 1
        // with it selected.
        HiCamera.tap(live, R.id.ijk_rel_record);
        assertEquals("0", cam.setting("AUDIO"));
        assertFalse(live.findViewById(R.id.img_record_start).isSelected());
        HiCamera.tap(live, R.id.ijk_rel_record);
        assertEquals("1", cam.setting("AUDIO"));
        assertTrue(live.findViewById(R.id.img_record_start).isSelected());
    }

    @Test
    public void cameraEventsReachTheScreenAndGuardTheCameraSwitch() throws Exception {
        // Listening starts before connect() so that camera events reach the live view once it
        // opens.
        HiCamera.listen();
        Activity live = HiCamera.connect();

        // Switching to the rear camera also asks for the camera channel with id 1.
        HiCamera.tap(live, R.id.rl_mode);
        assertEquals("rear", cam.camera());
        assertTrue(cam.requests().contains(CGI + "getcamchnl.cgi?&-camid=1"));

        // Motion events arrive asynchronously, so until() polls for the REC indicator to hide and
        // then show again.
        cam.motion(false);
        HiCamera.until(() -> !shown(live, R.id.tv_record));
        assertFalse(shown(live, R.id.tv_record));
        cam.motion(true);
        HiCamera.until(() -> shown(live, R.id.tv_record));
        assertTrue(shown(live, R.id.tv_record));

        // the rear camera is unplugged: the screen re-reads BLACK_VIEW and refuses to switch
        cam.rearCamera(false);
        // The device toast marks the arrival of the unplug event. The extra second gives the
        // screen time to react before the switch is tried, and the camera must stay on rear.
        HiCamera.until(() -> live.getString(R.string.dash_hi_setting_device).equals(ShadowToast.getTextOfLatestToast()));
        Phone.waitSeconds(1);
        HiCamera.tap(live, R.id.rl_mode);
        assertEquals("The rear camera is not connected", ShadowToast.getTextOfLatestToast());
        assertEquals("rear", cam.camera());

        // during an emergency clip the settings stay closed
        cam.emergency(true);
        Phone.waitSeconds(1);
        // During an emergency clip, the settings tap shows an error toast and starts no activity.
        HiCamera.tap(live, R.id.ijk_settings);
        assertEquals(live.getString(R.string.hi_dash_error_capture), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(live).getNextStartedActivity());
    }

    @Test
    public void galleryStopsRecordingAndOpensTheCameraFiles() throws Exception {
        Activity live = HiCamera.connect();

        // The gallery tap stops recording, puts the camera in playback mode with APP_SET_PAGE 1,
        // starts the photos screen and finishes the live view.
        HiCamera.tap(live, R.id.ijk_gallery);

        assertFalse(cam.recording());
        assertEquals("playback", cam.mode());
        assertEquals("1", cam.setting("APP_SET_PAGE"));
        assertEquals(HiCameraPhotosActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertTrue(live.isFinishing());
    }

    @Test
    public void settingsStopRecordingAndOpenTheSettingsScreen() throws Exception {
        Activity live = HiCamera.connect();

        // Opening settings stops recording and reads the camera values before
        // CameraSettingsActivity is started.
        HiCamera.tap(live, R.id.ijk_settings);

        assertFalse(cam.recording());
        assertTrue(cam.requests().contains(CGI + "getcameravalues.cgi"));
        assertEquals(CameraSettingsActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreenTogglesAndBackUnregistersThePhone() throws Exception {
        Activity live = HiCamera.connect();

        // Full screen requests sensor landscape and hides the app bar. The first back only
        // restores portrait and the app bar; the second leaves, unregistering the phone.
        HiCamera.tap(live, R.id.ijk_horizontal);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        assertFalse(shown(live, R.id.app_bar));
        live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertTrue(shown(live, R.id.app_bar));

        live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // until() waits for the finish because the unregister runs before the screen closes.
        HiCamera.until(live::isFinishing);
        assertTrue(cam.requests().contains(CGI + "client.cgi?-operation=unregister&-ip=192.168.0.100"));
        assertTrue(live.isFinishing());
        // the camera takes another phone now
        new URL("http://192.168.0.1/cgi-bin/hisnet/client.cgi?-operation=register&-ip=192.168.0.7").openStream().close();
    }
}
