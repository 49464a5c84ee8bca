/*
 * Hosts CamRootFragment inside a MainActivity and routes all plain HTTP of the JVM through a
 * CameraStandIn answering as the chosen family, so the fragment's connect button talks to it. One
 * test picks a model in the spinner and checks several results. These are the exact command
 * queries sent, the connected label, the live-view activity started, and the camera type left in
 * AppConstants. It then posts code 10006 on RxBus to see the label revert. The other test stops
 * the camera so that the connect attempt fails and the Wi-Fi picker opens instead. The @After hook
 * stops the camera after each test so that none answers later.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Spinner;
import android.widget.TextView;

import camera.CameraStandIn;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraLinkActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.privemex.rxbus.RxBus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The legacy camera tab (J9), which nothing hosts: put into the app's tab host as its tab would be. */
@RunWith(RobolectricTestRunner.class)
public class CamRootFragmentTest {

    private CameraStandIn cam;

    /**
     * cam is still null if a test failed before cameraTab ran, hence the check.
     */
    @After
    public void stopCamera() {
        if (cam != null) cam.stop();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The camera is started and made the proxy before MainActivity is built, so any request made
     * during setup already reaches it. commitNow attaches the fragment at once, and idling runs
     * the work the fragment posts.
     */
    private MainActivity cameraTab(String family) {
        cam = CameraStandIn.start(family);
        cam.useAsProxy();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CamRootFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void chosenNovaModelConnectsAndOpensItsLiveView() throws Exception {
        Phone.joinCameraWifi("nova");
        MainActivity host = cameraTab("nova");
        ((Spinner) host.findViewById(R.id.spinner)).setSelection(1);
        // Spinner position 1 is the choice that leads to cameraType 2 and the command sequence
        // asserted below; idling delivers the selection to its listener.
        ShadowLooper.idleMainLooper();

        host.findViewById(R.id.isonline).performClick();
        // The connect flow gets three seconds through Phone.waitSeconds before its results are
        // read.
        Phone.waitSeconds(3);

        // Only the part from "?" on is compared, so the host the app addressed does not matter.
        // For example, a request ending in "/?custom=1&cmd=2019" keeps "?custom=1&cmd=2019". The
        // list must match in both content and order.
        List<String> sent = cam.requests().stream().map(r -> r.substring(r.indexOf("?"))).collect(Collectors.toList());
        assertEquals(List.of("?custom=1&cmd=2019", "?custom=1&cmd=3024", "?custom=1&cmd=3001&par=1"), sent);
        assertEquals(host.getString(R.string.cam_connected), ((TextView) host.findViewById(R.id.isonline)).getText().toString());
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals(NovaVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(AppConstants.liveViewUrl, live.getStringExtra("arg_key_file_browse_url"));
        assertEquals(2, AppConstants.cameraType);

        // Posting code 10006 with the payload "0" is what must turn the label back to not
        // connected.
        RxBus.getDefault().post(10006, "0");
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.cam_not_connected), ((TextView) host.findViewById(R.id.isonline)).getText().toString());
    }

    @Test
    public void noCameraAnsweringOpensTheWifiPickerAndTheLinkOpensItsHelp() throws Exception {
        Phone.joinCameraWifi("hi");
        MainActivity host = cameraTab("hi");
        // stop clears the current camera, and the shared server then closes each incoming
        // connection unanswered, so the connect attempt fails as if no camera were on the network.
        cam.stop();

        host.findViewById(R.id.isonline).performClick();
        Phone.waitSeconds(3);
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(host).getNextStartedActivity().getAction());

        host.findViewById(R.id.cam_link).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CameraLinkActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
