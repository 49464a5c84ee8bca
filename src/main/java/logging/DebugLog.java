package logging;

import cn.com.privemex.util.Logger;

/**
 * Writes one debug line, formatted when arguments are given.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String format, Object... args) {
        Logger.debug("DebugLog", args.length == 0 ? format : String.format(format, args));
    }
}
