// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): the player's debug log.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    public static void d(String msg) {
        Log.d("DKPlayer", msg);
    }
}
