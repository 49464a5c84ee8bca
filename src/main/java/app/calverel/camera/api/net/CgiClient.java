package app.calverel.camera.api.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.privemex.util.Logger;

/**
 * Blocking GET of a Hi cgi path such as /reset.cgi? on the camera at host. Call it off the main
 * thread; the reply is not read.
 */
public final class CgiClient {

    private CgiClient() {
    }

    public static void send(String path, String host) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + host + "/cgi-bin/hisnet" + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Logger.debug("CgiClient", path + " -> " + connection.getResponseCode());
        } catch (IOException e) {
            Logger.error("CgiClient", path + " -> " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
