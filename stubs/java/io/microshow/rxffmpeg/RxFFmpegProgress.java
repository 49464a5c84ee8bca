// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): how far a running ffmpeg command has got.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the output duration written so far. */
    public final int progress;
    /** Output time written so far, in milliseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
