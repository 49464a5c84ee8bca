// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): receives the progress, the end, the cancellation or the error of an ffmpeg command.
package io.microshow.rxffmpeg;

import java.util.concurrent.CancellationException;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {
    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof CancellationException) {
            onCancel();
        } else {
            onError(t.getMessage());
        }
    }
}
