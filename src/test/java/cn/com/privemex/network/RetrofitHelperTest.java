package cn.com.privemex.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {

    @Root(name = "Function", strict = false)
    public static class Reply {
        @Element(name = "Cmd") int cmd;
        @Element(name = "Status") int status;
    }

    interface Api {
        @GET("/?custom=1")
        Observable<Reply> send(@Query("cmd") int cmd);
    }

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void xmlServiceReachesCameraAddressThroughProxyAndParsesReply() throws Exception {
        List<String> seen = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            byte[] body = "<?xml version=\"1.0\"?><Function><Cmd>3014</Cmd><Status>0</Status></Function>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        Reply reply = RetrofitHelper.createXmlService("http://192.168.1.254", Api.class).send(3014).blockingFirst();

        assertEquals(3014, reply.cmd);
        assertEquals(0, reply.status);
        assertEquals("http://192.168.1.254/?custom=1&cmd=3014", seen.get(0));
    }
}
