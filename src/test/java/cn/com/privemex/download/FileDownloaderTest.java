/*
 * Runs FileDownloader.download against a local com.sun HttpServer that the JVM uses as its HTTP
 * proxy, so the camera URL is served from memory. /CARDV/MOVIE/a.mp4 gets a 100000-byte body, and
 * any other path gets a 404. The listener only records progress, the completed file and the error.
 * awaitResult polls those fields while running the Robolectric main looper, so callbacks delivered
 * there are seen. The tests check the request URL, the file contents, the final progress value and
 * the error path.
 */
package cn.com.privemex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled in startCamera with (byte) i, a pattern that repeats every 256 bytes, so a shifted,
     * truncated or padded copy fails assertArrayEquals.
     */
    private final byte[] movie = new byte[100_000];
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    private final List<Integer> progress = new ArrayList<>();
    private File completed;
    private Throwable error;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int percent, long downloadLength, long totalLength) {
            progress.add(percent);
        }

        @Override
        public void onComplete(File file) {
            completed = file;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    };

    @Before
    public void startCamera() throws Exception {
        for (int i = 0; i < movie.length; i++) {
            movie[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Through a proxy the request line carries the absolute URL, so toString() gives the
            // full camera URL asserted later, while getPath() still holds just the path.
            requests.add(exchange.getRequestURI().toString());
            if (exchange.getRequestURI().getPath().equals("/CARDV/MOVIE/a.mp4")) {
                // The length is declared up front, so the client knows the total of 100000 bytes
                // for its percentages.
                exchange.sendResponseHeaders(200, movie.length);
                exchange.getResponseBody().write(movie);
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        // These properties send every plain HTTP connection of the JVM to this server, including
        // those to the camera address in the URLs below.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopCamera() {
        server.stop(0);
        // Cleared so that later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void awaitResult() throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and stops as soon as either callback
        // has fired. A timeout leaves both fields null, so the asserts fail.
        for (int i = 0; i < 500 && completed == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsCameraFileIntoNewFolderReportingProgress() throws Exception {
        // The KONNECT/MOVIE folder does not exist yet, so this also checks that download creates
        // it. The trailing "/" is added here, while the 404 test passes the root path without one.
        File dir = new File(tmp.getRoot(), "KONNECT/MOVIE");

        FileDownloader.download("http://192.168.1.254/CARDV/MOVIE/a.mp4", dir.getPath() + "/", "a.mp4", listener);
        awaitResult();

        assertEquals("http://192.168.1.254/CARDV/MOVIE/a.mp4", requests.get(0));
        assertNotNull(completed);
        assertEquals(new File(dir, "a.mp4"), completed);
        assertArrayEquals(movie, Files.readAllBytes(completed.toPath()));
        // Only the last progress value is checked, and it must be 100 once all the bytes have
        // arrived.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void missingFileReportsErrorAndLeavesNoFile() throws Exception {
        FileDownloader.download("http://192.168.1.254/CARDV/MOVIE/b.mp4", tmp.getRoot().getPath(), "b.mp4", listener);
        awaitResult();

        assertNotNull(error);
        // A 404 must report no progress at all and leave no partial file behind.
        assertTrue(progress.isEmpty());
        assertFalse(new File(tmp.getRoot(), "b.mp4").exists());
    }
}
