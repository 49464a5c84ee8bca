/*
 * Answers two questions from a Context: whether Wi-Fi is connected, through ConnectivityManager,
 * and the app's own version name, from its package info.
 */
package app.calverel.main.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Phone state the screens check: Wi-Fi connection and the app's version name.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null when the phone has no Wi-Fi network type, and that counts
        // as not connected.
        return wifi != null && wifi.isConnected();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the caller gets an empty name instead of an exception.
            return "";
        }
    }
}
