package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.res.Resources;

public final class VideoUtils {

    private VideoUtils() {
    }

    /**
     * Width of the screen in pixels, in the current orientation.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
