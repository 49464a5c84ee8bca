/*
 * Each download call starts its own thread. The thread opens the connection, streams the body into
 * the file in 8 KB chunks and posts progress, completion or the error through a main-looper
 * Handler. The connection is kept in one static field so cancel can disconnect it, and the field
 * is reset in finally. That field holds the most recently opened connection.
 */
package cn.com.privemex.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a background thread into dirPath/fileName, reporting to the
 * listener on the main thread. cancel() stops the running download, which then reports an error.
 */
public class FileDownloader {
    private static volatile HttpURLConnection connection;

    public static void download(String url, String dirPath, String fileName, DownloadListener listener) {
        // The Handler is bound to the main looper, not the caller's thread, so download may be
        // called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(dirPath, fileName);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Stored before the response code is read, so cancel can already abort the wait
                // for the response.
                connection = conn;
                // A non-200 reply becomes an IOException and takes the same path as other
                // failures: the file is deleted and onError runs.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                // This is -1 when the length is unknown, and progress then stays at 0.
                long total = conn.getContentLengthLong();
                // The result of mkdirs is not checked; if the folder cannot be made,
                // FileOutputStream fails with an IOException.
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: with a total of 2,000,000 and 1,000,000 done, progress is 50.
                        // The multiplication is done in long, so large files do not overflow.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // One report per percent, so the main thread is not flooded.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // An effectively final copy for the lambda, since done keeps changing.
                            long length = done;
                            main.post(() -> listener.onProgress(progress, length, total));
                        }
                    }
                }
                // Posted after try-with-resources has closed both streams, so the file is complete
                // when reported.
                main.post(() -> listener.onComplete(file));
            } catch (IOException e) {
                // A failed or disconnected transfer leaves no partial file behind.
                file.delete();
                main.post(() -> listener.onError(e));
            } finally {
                connection = null;
            }
        }).start();
    }

    public static void cancel() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            // Disconnecting from this thread breaks the worker's blocking calls on that
            // connection.
            conn.disconnect();
        }
    }
}
