package app.cam.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.HiFileParser;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connect sequence of each camera family as DomesticMainActivity sends it through CamApiClient. */
@RunWith(RobolectricTestRunner.class)
public class CamApiClientTest {

    private final CamApiClient client = new CamApiClient();
    /**
     * Null until start() runs, and set back to null by the unreachable-camera test, so stop()
     * checks it first.
     */
    private CameraStandIn cam;

    /** Records what reaches the hooks, after the main thread has delivered it. */
    static class Result<T> extends ApiCallback<T> {
        T value;
        Throwable error;

        @Override
        protected void onSuccess(T t) {
            value = t;
        }

        @Override
        protected void onFailure(Throwable e) {
            error = e;
        }

        /**
         * Tries up to 1000 times, idling the main looper and then sleeping 10ms each time, which
         * is about ten seconds. If nothing arrives it returns with both value and error still
         * null.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && value == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    /**
     * Starts a fresh camera of the family and routes the client's HTTP through it, so requests()
     * records every call the client makes.
     */
    private void start(String family) {
        cam = CameraStandIn.start(family);
        cam.useAsProxy();
    }

    @After
    public void stop() {
        if (cam != null) {
            cam.stop();
        }
        // Cleared so a later test in the same JVM does not send its traffic to a stopped camera.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @Test
    public void hiReadsDeviceAttributesThenRegistersOnePhone() throws Exception {
        start("hi");
        Result<String> attr = new Result<>();
        client.fetchVersion(attr);
        Map<String, String> map = new TreeMap<>();
        // The attribute reply is parsed into key=value pairs; TreeMap keeps the keys sorted.
        HiFileParser.parse(attr.await().value, map);
        assertEquals("V1.0.0", map.get("softversion"));
        assertEquals("X100-A", map.get("model"));
        assertEquals("X100-A", map.get("netctrlmodel"));

        Result<String> register = new Result<>();
        // The first phone gets a reply containing Success. A second phone at another IP gets a
        // reply containing 7777 instead.
        client.setHiValue("register", "192.168.0.100", register);
        assertTrue(register.await().value.contains("Success"));
        Result<String> other = new Result<>();
        client.setHiValue("register", "192.168.0.101", other);
        assertTrue(other.await().value.contains("7777"));

        // The camera must see exactly these three calls in this order: the attribute read, then
        // one register per phone.
        assertEquals(Arrays.asList("GET http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?",
                "GET http://192.168.0.1/cgi-bin/hisnet/client.cgi?-operation=register&-ip=192.168.0.100",
                "GET http://192.168.0.1/cgi-bin/hisnet/client.cgi?-operation=register&-ip=192.168.0.101"), cam.requests());
    }

    @Test
    public void novaReadsLiveLinkAndCardThenEntersVideoMode() throws Exception {
        start("nova");
        Result<CamRtspBean> rtsp = new Result<>();
        // Command 2019 answers with the live view link.
        client.fetchRtsp(1, 2019, rtsp);
        assertEquals("rtsp://192.168.1.254/live", rtsp.await().value.getMovieLiveViewLink());

        Result<CamCmdBean> card = new Result<>();
        // Command 3024 reports the card: 1 while inserted, 0 after cardInserted(false).
        client.fetchCamCmd(1, 3024, card);
        assertEquals(1, card.await().value.getValue());
        cam.cardInserted(false);
        Result<CamCmdBean> noCard = new Result<>();
        client.fetchCamCmd(1, 3024, noCard);
        assertEquals(0, noCard.await().value.getValue());

        Result<CamListCmdBean> mode = new Result<>();
        // Command 3001 with par 1 switches the camera to video mode and echoes the command with
        // status 0.
        client.fetchCamList(1, 3001, 1, mode);
        assertEquals("3001", mode.await().value.getCmd());
        assertEquals(0, mode.value.getStatus());
        assertEquals("video", cam.mode());
        // Index 3 because the live-link request and the two card reads came first.
        assertEquals("GET http://192.168.1.254/?custom=1&cmd=3001&par=1", cam.requests().get(3));
    }

    @Test
    public void mstarProbesRtspReadsMachineTypeAndSelectsFrontCamera() throws Exception {
        start("mstar");
        // Preset before the menu read so the reply carries this machine type.
        cam.preset("MachineType", "KPT1024_Dynamic");
        Result<String> probe = new Result<>();
        client.postCgiPair("get", "Camera.Preview.RTSP.av", probe);
        assertTrue(probe.await().value.contains("OK"));

        Result<String> menu = new Result<>();
        client.postCgiPair("get", "Camera.Menu.*", menu);
        // The menu reply holds one property per line, so the whole line is matched.
        assertTrue(Arrays.asList(menu.await().value.split("\n")).contains("Camera.Menu.MachineType=KPT1024_Dynamic"));

        // Starting from rear shows that the setcamid request changed the camera to front.
        cam.preset("Camid", "rear");
        Result<String> camId = new Result<>();
        client.postCgiTriple("setcamid", "Camera.Preview.Source.1.Camid", "front", camId);
        assertTrue(camId.await().value.contains("OK"));
        assertEquals("front", cam.camera());
        // The RTSP probe must be the first request the camera sees.
        assertEquals("GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Preview.RTSP.av", cam.requests().get(0));
    }

    @Test
    public void unreachableCameraReachesOnFailure() throws Exception {
        start("hi");
        // The camera is stopped before any request, so the connection fails. cam is cleared so
        // stop() does not stop it twice.
        cam.stop();
        cam = null;
        Result<String> attr = new Result<>();
        client.fetchVersion(attr);
        // The assertion message shows any value that arrived by mistake.
        assertNotNull(String.valueOf(attr.await().value), attr.error);
        assertNull(attr.value);
    }
}
