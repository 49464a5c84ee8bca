/*
 * Robolectric tests of the Mstar connect from home, the live view it opens, and the Wi-Fi monitor
 * service started with it. connect() taps connect with argument 2, waits for three camera requests
 * and a started activity, and takes the live view. It then waits until the camera records and the
 * screen shows REC, so each test begins from a recording live view. Watcher records each String
 * posted on RxBus code 10006, letting the last test follow the monitor's connection reports.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static cn.com.jalnenor.azdome.MstarCamera.click;
import static cn.com.jalnenor.azdome.MstarCamera.tap;
import static cn.com.jalnenor.azdome.MstarCamera.tapConnect;
import static cn.com.jalnenor.azdome.MstarCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.MstarCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;

import com.blackview.kapture.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Mstar jobs from home: connect (J6), the live view the connect opens (J31-J34, J36-J38) and the Wi-Fi monitor it runs (J78). */
@RunWith(RobolectricTestRunner.class)
public class MstarVideoActivityTest {
    private CameraStandIn cam;

    /** What the connection watcher (RxBus 10006) hears. */
    public static class Watcher {
        final List<String> states = new ArrayList<>();

        @RxBusSubscribe(code = 10006)
        public void onState(String state) {
            states.add(state);
        }
    }

    @Before
    public void start() throws Exception {
        cam = MstarCamera.start();
    }

    @After
    public void stop() {
        MstarCamera.stop(cam);
    }

    private MstarVideoActivity connect() throws Exception {
        DomesticMainActivity home = tapConnect(2);
        // Exactly three requests must have been made when home starts the live view.
        until(() -> cam.requests().size() == 3 && shadowOf(home).peekNextStartedActivity() != null);
        MstarVideoActivity live = (MstarVideoActivity) Phone.next(home);
        until(() -> cam.recording() && Phone.texts(live).contains("REC"));
        return live;
    }

    @Test
    public void connectOpensLiveViewWhichStartsRecording() throws Exception {
        MstarVideoActivity live = connect();

        // The six requests must come in exactly this order. The first three are made before the
        // live view opens; then come a status read, the record start and another status read.
        assertEquals(List.of("GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.RTSP.av",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=setcamid&property=Camera.Preview.Source.1.Camid&value=front",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.status.*",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=record",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.status.*"), cam.requests());
        assertEquals(3, AppConstants.cameraType);
        assertEquals("rtsp://192.72.1.1/liveRTSP/v1", live.getIntent().getStringExtra("arg_key_file_browse_url"));
        assertEquals("front", cam.camera());
        assertTrue(cam.recording());
    }

    @Test
    public void connectWithNoCameraAnsweringAsksToJoinItsWifi() throws Exception {
        // With no camera answering, home shows a confirm dialog asking to join the camera's Wi-Fi
        // and starts nothing.
        cam.stop();
        DomesticMainActivity home = tapConnect(2);
        until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        assertEquals(home.getString(R.string.connect_wifi), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void recordCaptureAndSwitchCamera() throws Exception {
        MstarVideoActivity live = connect();
        int photos = cam.files("photo").size();

        tap(live, R.id.ijk_snap_shot);
        until(() -> !Phone.texts(live).contains("REC"));
        // The snapshot button stops recording and the REC text disappears.
        assertFalse(cam.recording());

        click(live, R.id.ijk_img_capture);
        until(() -> cam.files("photo").size() > photos);
        assertEquals(photos + 1, cam.files("photo").size());

        // Each mode click switches the camera, from front to rear and back to front.
        click(live, R.id.rl_mode);
        until(() -> "rear".equals(cam.camera()));
        click(live, R.id.rl_mode);
        until(() -> "front".equals(cam.camera()));
        assertEquals("front", cam.camera());

        cam.cardInserted(false);
        // sent counts one more request than now, for the capture click. The gallery tap that
        // follows must add none and open nothing.
        int sent = cam.requests().size() + 1;
        click(live, R.id.ijk_img_capture);
        until(() -> cam.requests().size() == sent);
        tap(live, R.id.ijk_gallery);
        assertEquals("no SD card: the files stay closed, nothing asked", sent, cam.requests().size());
        assertNull(shadowOf(live).getNextStartedActivity());
    }

    @Test
    public void filesOpenOnlyOnceRecordingStops() throws Exception {
        MstarVideoActivity live = connect();

        tap(live, R.id.ijk_gallery);
        // While recording, the gallery tap brings the log to seven requests but opens no screen.
        // Once recording stops, the same tap finishes the live view and starts the photos screen.
        until(() -> cam.requests().size() == 7);
        ShadowLooper.idleMainLooper();
        assertNull("recording: the files stay closed", shadowOf(live).getNextStartedActivity());
        assertFalse(live.isFinishing());

        tap(live, R.id.ijk_snap_shot);
        until(() -> !cam.recording());
        tap(live, R.id.ijk_gallery);
        until(live::isFinishing);
        assertEquals(MstarCameraPhotosActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreenAndLeaveWhileWifiIsWatched() throws Exception {
        MstarVideoActivity live = connect();
        // The connect leaves the monitor service as the next started service. The test builds its
        // own instance because Robolectric records the start but does not run the service.
        assertEquals(WiFiMonitorService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Watcher watcher = new Watcher();
        RxBus.getDefault().register(watcher);
        WiFiMonitorService service = Robolectric.buildService(WiFiMonitorService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        // The first report, "1", comes from starting the service while Wi-Fi is connected.
        assertEquals(List.of("1"), watcher.states);

        click(live, R.id.ijk_horizontal);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        click(live, R.id.ijk_horizontal);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());

        ConnectivityManager connectivity = (ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the Wi-Fi network info and broadcasting the connectivity change makes the
        // service report "0".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1", "0"), watcher.states);

        // Back finishes the live view and stops the service. The test then destroys its own
        // instance and unregisters the watcher.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
        assertEquals(WiFiMonitorService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        RxBus.getDefault().unregister(watcher);
    }
}
