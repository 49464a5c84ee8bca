package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.res.Resources;

public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
