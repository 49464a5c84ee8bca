package app.base.core.common.util;

import java.util.Locale;

/**
 * Seconds as HH:mm:ss, the time form ffmpeg's -ss and -t take.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
