// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): the ExoPlayer decoder (decodes nothing here).
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class ExoMediaPlayer extends AbstractPlayer {
    public ExoMediaPlayer(Context context) {
    }
}
