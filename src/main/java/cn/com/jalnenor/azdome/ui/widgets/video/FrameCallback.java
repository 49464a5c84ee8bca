package cn.com.jalnenor.azdome.ui.widgets.video;

/**
 * Receives one result of a frame job, e.g. a thumbnail bitmap and the interval it was taken at.
 */
public interface FrameCallback<T, U> {
    void onResult(T result, U extra);
}
