/*
 * Registers a connectivity receiver in onCreate and removes it in onDestroy, so connectivity
 * changes are reported for the service's whole lifetime. onStartCommand posts the current state
 * again on every start. Both paths go through postState, which asks AppUtils whether Wi-Fi is
 * connected.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import app.calverel.main.core.util.AppUtils;

import cn.com.privemex.rxbus.RxBus;

import com.blackview.kapture.R;

/**
 * Watches the phone's Wi-Fi link to the camera and posts "1" (connected) or "0" on RxBus 10006,
 * once per start and on every connectivity change. Runs in the foreground from Android O on, as
 * the screens start it with startForegroundService there.
 */
public class WiFiMonitorService extends Service {
    private static final String CHANNEL = "wifi_monitor";

    /**
     * Kept in a field so that the same instance can be unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            postState();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On O and later, a service started with startForegroundService must call startForeground
        // soon after it starts, or the system stops it. For that reason the channel and
        // notification are set up before anything else here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists raises no error, so repeating this on
            // each start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            // startForeground rejects the id 0 with IllegalArgumentException, so a non-zero id is
            // used.
            startForeground(1, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }
        postState();
        return START_STICKY;
    }

    private void postState() {
        RxBus.getDefault().post(10006, AppUtils.isWifiConnected(this) ? "1" : "0");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }
}
