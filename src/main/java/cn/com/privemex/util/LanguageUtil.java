package cn.com.privemex.util;

import android.content.Context;

/**
 * The language picked in the language settings, saved under "Language": 0 English, 1 Simplified
 * Chinese, 2 Traditional Chinese.
 */
public class LanguageUtil {

    public static boolean isLanguageSet(Context context) {
        return new SharedPrefs(context, true).getPreferences().contains("Language");
    }

    /** The saved index; 1 when none is saved, as in the language settings. */
    public static int getLanguageIndex(Context context) {
        return new SharedPrefs(context, true).getInt("Language", 1);
    }
}
