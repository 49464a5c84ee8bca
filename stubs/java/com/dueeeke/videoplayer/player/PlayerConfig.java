// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): how an IjkVideoView renders and which player it uses; nothing renders or decodes here, so the options change nothing.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    public static class Builder {
        public Builder usingSurfaceView() {
            return this;
        }

        public Builder autoRotate() {
            return this;
        }

        public Builder setCustomMediaPlayer(AbstractPlayer mediaPlayer) {
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig();
        }
    }
}
