package cn.com.privemex.download;

import java.io.File;

/** Callbacks of FileDownloader, all on the main thread. */
public interface DownloadListener {

    /** progress is 0..100; totalLength is -1 when the server sends no length. */
    void onProgress(int progress, long downloadLength, long totalLength);

    void onComplete(File file);

    void onError(Throwable e);
}
