package cn.com.privemex.util;

import android.util.Log;

public class Logger {
    /**
     * Global switch for all callers; when false, every method below drops the message.
     */
    private static boolean enabled = true;

    /**
     * 日志类总开关
     *
     * @param en true     打开
     *           false    关闭
     */
    public static void setEnabled(boolean en) {
        enabled = en;
    }

    /**
     * Tags get the "CalveRel_" prefix; errorWithDefaultTag skips it.
     */
    public static void debug(String subTag, String msg) {
        if (enabled) {
            Log.d("CalveRel_" + subTag, msg);
        }
    }

    public static void error(String subTag, String msg) {
        if (enabled) {
            Log.e("CalveRel_" + subTag, msg);
        }
    }

    public static void errorWithDefaultTag(String msg) {
        if (enabled) {
            Log.e("ddd", msg);
        }
    }
}
