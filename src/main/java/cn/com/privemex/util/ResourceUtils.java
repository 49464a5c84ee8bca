/*
 * Looks up a string resource through the application context that UiUtil returns.
 */
package cn.com.privemex.util;

public class ResourceUtils {

    public static String getString(int resId) {
        return UiUtil.getContext().getResources().getString(resId);
    }
}
