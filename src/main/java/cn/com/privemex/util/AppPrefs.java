/*
 * Reads and writes settings in two stores. The default shared preferences hold the night-mode flag
 * and the theme index. A private file named share_preference_default, opened once and cached in
 * sharedPrefs, holds arbitrary strings.
 */
package cn.com.privemex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    private static SharedPreferences sharedPrefs;
    private static String defaultPrefsName = "share_preference_default";

    public static boolean isNightMode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("pNightMode", false);
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        // The first call's context opens the file; later calls reuse it whatever context they
        // pass.
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(defaultPrefsName,
                    Context.MODE_PRIVATE);
        }
        return sharedPrefs.getString(key, defaultValue);
    }

    public static int getThemeIndex(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns 5 when no theme index has been stored.
        return sharedPreferences.getInt("ThemeIndex", 5);
    }

    public static void putString(Context context, String key,
                                 String value) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(defaultPrefsName,
                    Context.MODE_PRIVATE);
        }
        // apply updates memory at once and writes to disk in the background, returning nothing.
        sharedPrefs.edit().putString(key, value).apply();
    }
}
