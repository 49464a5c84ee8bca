// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): file to Uri conversion.
package com.blankj.utilcode.util;

import android.net.Uri;

import java.io.File;

public class UriUtils {
    public static Uri file2Uri(File file) {
        return Uri.fromFile(file);
    }
}
