package app.calverel.client.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Byte sizes as text, and the phone's date and time in the form the camera's time commands take.
 */
public final class ByteFormatter {

    private ByteFormatter() {
    }

    /**
     * e.g. 512 gives "512B", 1536 gives "1.50KB", 32212254720 gives "30.00GB".
     */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String units = "KMGT";
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length() - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%cB", size, units.charAt(unit));
    }

    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String currentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
