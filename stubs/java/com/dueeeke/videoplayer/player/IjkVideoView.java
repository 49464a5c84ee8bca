// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): a video view that decodes nothing; it keeps the URL and reports the play states a player goes through, always after the current call returns.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class IjkVideoView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private StandardVideoController controller;
    private String url;
    private int playState = STATE_IDLE;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing decodes here, so the player choice changes nothing. */
    public void setPlayerConfig(PlayerConfig config) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(StandardVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        controller.setOnClickListener(v -> {
            if (playState == STATE_PLAYING) {
                pause();
            } else {
                start();
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (playState == STATE_PAUSED) {
            moveTo(STATE_PLAYING);
        } else if (playState == STATE_IDLE && url != null) {
            moveTo(STATE_PREPARING, STATE_PREPARED, STATE_PLAYING);
        }
    }

    /** Plays the URL again from its start. */
    public void refresh() {
        if (url != null) {
            handler.removeCallbacksAndMessages(null);
            moveTo(STATE_PREPARING, STATE_PREPARED, STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            moveTo(STATE_PAUSED);
        }
    }

    public void stopPlayback() {
        // This drops any states not yet reported, so listeners may jump from preparing straight to
        // idle.
        handler.removeCallbacksAndMessages(null);
        if (playState != STATE_IDLE) {
            moveTo(STATE_IDLE);
        }
    }

    public void release() {
        stopPlayback();
    }

    /** No picture is shown, so there is nothing to scale. */
    public void setScreenScale(int screenScale) {
    }

    /** Width and height of the decoded picture: none here. */
    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    /**
     * Sets playState to the last state at once, while listeners hear each state later on the main
     * thread; DKPlayer reports each state as its decoder reaches it, and this stub never reports
     * error or completion.
     */
    private void moveTo(int... states) {
        for (int state : states) {
            playState = state;
            handler.post(() -> {
                for (OnVideoViewStateChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayStateChanged(state);
                }
            });
        }
    }
}
