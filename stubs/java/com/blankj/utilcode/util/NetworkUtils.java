// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): network state helpers for the running application.
package com.blankj.utilcode.util;

import android.app.Application;
import android.provider.Settings;

public class NetworkUtils {
    /** Whether mobile data is switched on (the system's "mobile_data" setting, readable without a permission). */
    public static boolean getMobileDataEnabled() {
        return Settings.Global.getInt(application().getContentResolver(), "mobile_data", 0) == 1;
    }

    /** The running application, read from the framework since the callers hand over no context. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
