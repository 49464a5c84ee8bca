/*
 * Trims a video with FFmpeg, optionally re-encodes the result, and extracts scaled timeline
 * thumbnails from the source. A VideoClipper is made through Builder, which supplies the context
 * and the source Uri, and the constructor creates the loading dialog before anything else runs.
 * clipVideo builds a stream-copy FFmpeg command and hands it to runFfmpeg. When re-encoding is
 * requested, runFfmpeg chains a second libx264 pass from its finish handler. Results go to the
 * ClipCallback, so setCallback must be called before clipping. loadThumbnails pulls frames at even
 * intervals through MediaMetadataRetriever and emits them one by one to a FrameCallback.
 */
package app.video.clip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.util.FeatureChecker;
import app.base.core.common.util.TimeFormatter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.widgets.dialog.LoadingDialog;
import cn.com.jalnenor.azdome.ui.widgets.video.DimenUtils;
import cn.com.jalnenor.azdome.ui.widgets.video.FrameCallback;
import cn.com.jalnenor.azdome.ui.widgets.video.VideoUtils;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;

import com.blackview.kapture.R;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoClipper {


    /**
     * Static layout sizes are computed when the class loads, so VideoUtils and DimenUtils must
     * work at that point.
     */
    private static final int screenWidth = VideoUtils.getScreenWidth();
    public static final int margin = DimenUtils.dpToPx(35);
    public static final int timelineWidth = screenWidth - margin * 2;
    /**
     * One tenth of the timeline width, so ten thumbnails fill it: with a 1080 px screen and
     * dpToPx(35) returning 105, the timeline is 870 px and each frame is 87 px wide.
     */
    private static final int frameWidth = (screenWidth - margin * 2) / 10;
    private static final int frameHeight = DimenUtils.dpToPx(50);

    private Context context;
    private LoadingDialog progressDialog;
    private Builder builder;
    private ClipCallback callback;
    /**
     * Created with the looper of the thread that constructs the clipper; it is used only for the
     * delayed dialog dismiss.
     */
    private Handler handler = new Handler();
    /**
     * outputDir and fileName are kept between calls because the re-encode pass in runFfmpeg reads
     * the first pass's output from them.
     */
    private String outputDir;
    private String fileName;

    public interface ClipCallback {
        void onSuccess(String outputPath);

        void onCancel();

        void onError(String errorMsg);
    }

    /**
     * Builds a fresh dialog and replaces progressDialog; cancelling it routes to cancelEdit, which
     * reports onCancel to the callback.
     */
    private void showProgressDialog() {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(context);
        builder.setStyle(0);
        progressDialog = builder.create();
        progressDialog.setOnCancelCallback(() -> VideoClipper.this
                .cancelEdit());
    }

    /**
     * Commands are arrays of space-split tokens, so any path used in them must contain no spaces.
     * With reencode true, this run is only the first pass; onFinish then starts a second run with
     * reencode false, and that second run's finish reports success.
     */
    private void runFfmpeg(boolean reencode, String[] commands,
                           final String outputPath) {
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (reencode) {
                            // Second pass: re-encode the trimmed clip with libx264
                            String fileSuffix = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                    Locale.getDefault()).format(new Date());
                            // The re-encoded file goes to the shared clip folder with a "c_"
                            // prefix and a timestamp to the second; the "t_" stream-copy output in
                            // outputDir remains its input.
                            String localRecord = AppConstants.CamPathConstants.VIDEO_CLIP_PATH + "c_" + fileSuffix + ".MP4";

                            String cmd = String.format
                                    ("ffmpeg -y -i %s -b 4096k -r 30 -vcodec libx264 " + "-preset superfast %s", outputDir +
                                            fileName, localRecord);
                            String[] cmdNew = cmd.split(" ");
                            // Recursion with reencode false ensures the second pass ends in the
                            // success branch and passes localRecord, not the first-pass path, to
                            // onSuccess.
                            runFfmpeg(false, cmdNew, localRecord);
                        } else {
                            progressDialog.showProgress(100, R.string
                                    .video_shoot_edit_complete, true);
                            handler.postDelayed(() -> progressDialog.dismiss(), 2000);
                            // Success is reported at once, while the dialog stays visible for
                            // another 2000 ms with the completion text.
                            callback.onSuccess(outputPath);
                        }
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        // During the stream-copy first pass, only a fixed 0 with the processing
                        // text is shown; real percentages are displayed only for the final pass,
                        // and only when FeatureChecker accepts the value.
                        if (reencode) {
                            progressDialog.showProgress(0,
                                    R.string.video_shoot_edit_processing, true);
                        } else {
                            boolean result = FeatureChecker.isValid(String.valueOf(progress));
                            if (result) {
                                progressDialog.showProgress(progress,
                                        R.string.video_shoot_compress_processing, true);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                        Logger.debug("ltnq onCancel", "已取消");
                        callback.onCancel();
                    }

                    @Override
                    public void onError(String message) {
                        Logger.debug("ltnq onError", message);
                        callback.onError(message);
                    }
                });
    }

    private void cancelEdit() {
        callback.onCancel();
        progressDialog.dismiss();
    }

    public void setCallback(ClipCallback callback) {
        this.callback = callback;
    }

    /**
     * start and end are in milliseconds. A .MOV source forces reencode to false and keeps the .MOV
     * extension; anything else is written as .MP4. If the source has no path, the method returns
     * without calling the callback.
     */
    public void clipVideo(boolean reencode, final String outputDir, long start, long end) {
        if (!progressDialog.isShowing())
            showProgressDialog();
        this.outputDir = outputDir;
        // The name has one-second resolution, and -y overwrites, so two clips started within the
        // same second write to the same file.
        String fileSuffix = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (builder.source.getPath() == null) {
            return;
        }
        if (builder.source.getPath().contains(".MOV")) {
            fileName = "t_" + fileSuffix + ".MOV";
            reencode = false;
        } else {
            fileName = "t_" + fileSuffix + ".MP4";
        }

        String localThumb = outputDir + fileName;
        Log.d("ltnq path", localThumb);
        // Milliseconds are truncated to whole seconds before formatting. With start 5500 and end
        // 20500, -ss gets 5 seconds and -t gets 15 seconds, so sub-second trimming is lost.
        String startS = TimeFormatter.format(start / 1000L);
        String endS = TimeFormatter.format((end - start) / 1000L);
        String cmd = String.format("ffmpeg -y -ss %s -t %s -i %s -vcodec copy -acodec copy %s", startS,
                endS, builder.source.getPath(), localThumb);
        String[] cmdNew = cmd.split(" ");
        runFfmpeg(reencode, cmdNew, localThumb);
    }

    /**
     * The subscription is not kept, so it cannot be disposed from here.
     */
    @SuppressLint("CheckResult")
    public void loadThumbnails(int count, long start, long end, final FrameCallback<Bitmap, Integer> frameCallback) {
        // Spaces count frames so that the first and last frames land on start and end. With start
        // 0, end 9000 and count 10, the interval is 1000 ms and the frames are taken at 0, 1000 …
        // 9000. count must be at least 2, since count 1 divides by zero.
        final long interval = (end - start) / (count - 1);
        Observable
                .create((ObservableOnSubscribe<Bitmap>) e -> extractFrames(count, start, interval, e))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bitmap -> frameCallback.onResult(bitmap, (int) interval));
    }

    /**
     * Frames that come back null are skipped, so fewer than count bitmaps may be emitted. If
     * scaling fails, the unscaled bitmap is still emitted. Any other failure is only printed and
     * stops the loop. The emitter is never completed here.
     */
    private void extractFrames(int count, final long start, final long interval, ObservableEmitter<Bitmap> emitter) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, builder.source);

            for (long i = 0; i < count; i++) {
                long frame = start + interval * i;
                // getFrameAtTime takes microseconds, hence the multiplication by 1000.
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the image may differ a
                // little from the exact time.
                Bitmap bitmap = retriever.getFrameAtTime(frame * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    try {
                        bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, frameHeight, false);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    emitter.onNext(bitmap);
                }
            }
            retriever.release();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Only Builder.build calls this. Showing the dialog setup here ensures progressDialog is
     * non-null before clipVideo calls isShowing on it.
     */
    private VideoClipper(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
        if (builder == null)
            this.builder = new Builder(context);
        showProgressDialog();
    }

    /**
     * Collects the context and source for a VideoClipper. The source must be set before clipVideo,
     * loadThumbnails or frame extraction, because they all dereference it. frameCount defaults to
     * 10.
     */
    public static final class Builder {
        private Context context;
        private Uri source;
        private int frameCount;

        public Builder(Context context) {
            this.context = context;
            this.frameCount = 10;
        }

        public VideoClipper build() {
            return new VideoClipper(context, this);
        }

        public Builder setSource(Uri source) {
            this.source = source;
            return this;
        }

    }

}
