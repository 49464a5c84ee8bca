// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): the ijkplayer decoder (native, so it decodes nothing here).
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class IjkPlayer extends AbstractPlayer {
    public IjkPlayer(Context context) {
    }

    /** Whether to use the live-stream (low delay) options; nothing decodes here, so they tune nothing. */
    public void setVideoConfiguration(boolean liveStream) {
    }
}
