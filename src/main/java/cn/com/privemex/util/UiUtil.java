package cn.com.privemex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.privemex.MyApp;

public class UiUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return MyApp.instance;
    }

    /**
     * Always posts, so a caller on the main thread returns before the runnable runs.
     */
    public static void runOnUi(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
