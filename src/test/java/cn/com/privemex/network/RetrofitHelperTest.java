/*
 * Calls RetrofitHelper.createXmlService for a camera base URL with a one-method Retrofit
 * interface. It checks that the request leaves as the absolute URL recorded by a "nova"
 * CameraStandIn used as proxy, and that the XML reply is mapped by Simple XML onto Reply. Because
 * the card is taken out first, the 3024 reply carries a Value of 0.
 */
package cn.com.privemex.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import camera.CameraStandIn;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {

    /**
     * strict = false lets the parser skip reply elements not declared here, such as Status.
     */
    @Root(name = "Function", strict = false)
    public static class Reply {
        @Element(name = "Cmd") int cmd;
        @Element(name = "Value") int value;
    }

    interface Api {
        @GET("/?custom=1")
        Observable<Reply> send(@Query("cmd") int cmd);
    }

    @Test
    public void xmlServiceReachesCameraAddressThroughProxyAndParsesReply() {
        CameraStandIn camera = CameraStandIn.start("nova");
        camera.useAsProxy();
        camera.cardInserted(false);

        // blockingFirst waits on the calling thread for the first Reply emitted, so no looper
        // idling is needed.
        Reply reply = RetrofitHelper.createXmlService("http://192.168.1.254", Api.class).send(3024).blockingFirst();

        assertEquals(3024, reply.cmd);
        assertEquals(0, reply.value);
        assertEquals("GET http://192.168.1.254/?custom=1&cmd=3024", camera.requests().get(0));
    }
}
