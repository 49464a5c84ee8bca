/*
 * Opens a server socket on port() in onCreate and hands it to one background thread. That thread
 * takes one camera connection at a time and reads it line by line until the camera closes the
 * stream, then waits for the next connection. Closing the socket in onDestroy makes accept fail,
 * which ends the loop. Subclasses change only the port.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the Hi camera's push channel: the phone listens on PORT, the camera connects and writes
 * one JSON event per line ({"eventid":…,"arg1":…}); each line is posted on RxBus 9002.
 */
public class MessageService extends Service {
    public static final int PORT = 9002;

    private ServerSocket server;

    /**
     * Overridden by subclasses to listen elsewhere; NovaMessageService returns 9003.
     */
    protected int port() {
        return PORT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            server = new ServerSocket(port());
        } catch (IOException e) {
            Logger.error("Socket", "listen on " + port() + ": " + e);
            // With no socket, no thread starts, so the service keeps running but receives nothing.
            return;
        }
        new Thread(this::accept, getClass().getSimpleName()).start();
    }

    private void accept() {
        while (!server.isClosed()) {
            // Connections are served one after another on this single thread. A second connection
            // is not read until the current stream ends.
            try (Socket camera = server.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(camera.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    // Blank lines are dropped, and other lines are posted with surrounding
                    // whitespace removed.
                    if (!line.trim().isEmpty()) {
                        RxBus.getDefault().post(9002, line.trim());
                    }
                }
            } catch (IOException e) {
                // A read error lands here, and so does the close done by onDestroy. The loop then
                // re-checks isClosed and stops only once the server socket is closed.
                Logger.debug("Socket", String.valueOf(e));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onCreate opens the socket again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
    }
}
