package app.core.main.module.util;

/**
 * The file name part of a path or URL.
 */
public final class PathNameUtils {

    private PathNameUtils() {
    }

    public static String getPathName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
