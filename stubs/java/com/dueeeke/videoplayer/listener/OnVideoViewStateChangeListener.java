// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): told when the view's screen mode or its playback state changes (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed).
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
