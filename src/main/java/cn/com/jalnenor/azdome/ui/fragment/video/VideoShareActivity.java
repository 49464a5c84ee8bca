/*
 * Plays a video, shows its frames as a horizontally scrolling thumbnail strip under a range seek
 * bar, and lets the user pick a window of time to clip and share. initView reads the video URI
 * from the intent and builds the player and the clipper. When the player is prepared, the view is
 * sized, the duration is read, the seek bar is built once, thumbnails are requested and playback
 * starts. leftProgressPos and rightProgressPos hold the chosen window in absolute video
 * milliseconds: the bar's selected values plus scrollOffsetMs, which comes from how far the strip
 * is scrolled. A polling loop pauses playback at the window's end, and the complete button clips
 * the window and opens a share sheet on success.
 */
package cn.com.jalnenor.azdome.ui.fragment.video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.clip.VideoClipper;
import app.ui.thumb.ThumbnailAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.widgets.video.RangeSeekBarView;
import cn.com.jalnenor.azdome.ui.widgets.video.ThumbSpacingDecoration;
import cn.com.jalnenor.azdome.ui.widgets.video.ZVideoView;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.blankj.utilcode.util.UriUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import share.intent.helper.ShareHelper;

public class VideoShareActivity extends BaseCompatActivity {
    private static final String TAG = VideoShareActivity.class.getSimpleName();

    @BindView(R.id.video_frames_recyclerView)
    RecyclerView mVideoThumbRecyclerView;
    @BindView(R.id.positionIcon)
    ImageView mRedProgressIcon;
    @BindView(R.id.video_loader)
    ZVideoView mVideoView;
    @BindView(R.id.video_shoot_tip)
    TextView mVideoShootTipTv;
    @BindView(R.id.layout_surface_view)
    RelativeLayout mLinearVideo;
    @BindView(R.id.seekBarLayout)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.ijk_complete)
    RelativeLayout mComplete;
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;
    /**
     * Absolute start and end of the selected window in video milliseconds, each equal to the bar's
     * selected value plus scrollOffsetMs.
     */
    private long leftProgressPos, rightProgressPos;
    /**
     * scrollOffsetMs is the video time at the strip's left edge; currentPos is where the play head
     * animation starts.
     */
    private long scrollOffsetMs = 0, currentPos = 0;
    /**
     * Pixel scroll offset at the last handled scroll; only the strip listener updates it.
     */
    private int lastScrollOffset;
    private int thumbCount;
    /**
     * Left at 0 here, so any change in scroll offset counts as movement.
     */
    private int scrollThreshold;
    /**
     * Pixel width that stands for 10 seconds of video; initSeekBar scales the strip's width from
     * it.
     */
    private int seekBarWidth = VideoClipper.timelineWidth;
    private boolean scrollingByUser, scrollMoved;
    /**
     * msPerPixel maps strip scroll pixels to video time; pixelsPerMs maps window time to play head
     * pixels.
     */
    private float msPerPixel, pixelsPerMs;
    private RangeSeekBarView rangeSeekBar;
    private ThumbnailAdapter thumbAdapter;
    private Handler handler = new Handler();
    private VideoClipper videoEditor;
    private ValueAnimator progressAnimator;
    private Uri videoUri;
    private int videoDuration = 0;
    /**
     * Cleared when the video is prepared; the seek to currentPos happens whether or not it was
     * set.
     */
    private boolean pendingPlay = false;

    private boolean isPendingPlay() {
        return pendingPlay;
    }

    /**
     * Polls the player position; see onProgressTick.
     */
    private Runnable progressRunnable = () -> onProgressTick();

    /**
     * The bar reports values relative to the visible strip, so scrollOffsetMs is added: minValue
     * 2000 with scrollOffsetMs 5000 gives leftProgressPos 7000.
     */
    private final RangeSeekBarView.RangeSeekBarListener rangeSeekBarListener = new RangeSeekBarView.RangeSeekBarListener() {
        @Override
        public void onRangeChanged(RangeSeekBarView rangeSeekBarView, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarView.Thumb pressedThumb) {
            Log.d(TAG, "-----minValue----->>>>>>" + minValue);
            Log.d(TAG, "-----maxValue----->>>>>>" + maxValue);
            leftProgressPos = minValue + scrollOffsetMs;
            currentPos = leftProgressPos;
            rightProgressPos = maxValue + scrollOffsetMs;
            Log.d(TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
            Log.d(TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
            Log.d(TAG, "-----action----->>>>>>" + action);
            // MOVE pauses and scrubs to the new start. UP toggles playback and then seeks to the
            // start, so if the video was still playing because no MOVE came first, it pauses
            // instead.
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    scrollingByUser = false;
                    break;
                case MotionEvent.ACTION_UP:
                    togglePlay();
                    scrollingByUser = false;
                    seekVideo((int) leftProgressPos);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pausePlayback();
                    scrollingByUser = true;
                    seekVideo((int) leftProgressPos);
                    break;
            }
            // Hands the absolute times back to the bar.
            rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_share;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(R.color.black).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FileUtil.createFile(AppConstants.CamPathConstants.VIDEO_CLIP_PATH , "VideoShare");
        Intent intent = getIntent();
        String path = intent.getStringExtra("arg_key_file_browse_url");
        videoUri = Uri.parse(intent.getStringExtra("arg_key_file_browse_url"));
        // Must run before setCallback, because it creates videoEditor.
        initVideo();
        mVideoThumbRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbnailAdapter(mContext);
        mVideoThumbRecyclerView.setAdapter(thumbAdapter);
        mVideoThumbRecyclerView.addOnScrollListener(scrollListener);
        videoEditor.setCallback(new VideoClipper.ClipCallback() {
            @Override
            public void onSuccess(String path) {
                RxBus.getDefault().post(10008, 6);
                ShareHelper.Builder intentBuilder = new ShareHelper.Builder(VideoShareActivity.this);
                intentBuilder.setContentType("video/*");
                intentBuilder.setShareFileUri(UriUtils.file2Uri(new File(path)));
                intentBuilder.setTitle(getResources().getString(R.string.settings_video_settings));
                intentBuilder.build().share();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showShort(msg);
            }

            @Override
            public void onCancel() {
                // Stops the running FFmpeg command.
                RxFFmpegInvoke.getInstance().exit();
            }
        });

        setupPreparedListener();
    }

    /**
     * Runs on every prepare, so this guard keeps a second bar and a second item decoration from
     * being added.
     */
    private void initSeekBar() {
        if (rangeSeekBar != null) return; // already initialized

        leftProgressPos = 0;
        int widthInPixels;
        // A video of 10 s or less gets 10 thumbnails and a fully selected range. A longer one gets
        // about one thumbnail per second, at a tenth of seekBarWidth each, with the first 10 s
        // selected. For 25000 ms: 25 thumbnails, width (seekBarWidth/10)*25, rightProgressPos
        // 10000.
        if (videoDuration <= 10 * DateUtils.SECOND_IN_MILLIS) {
            thumbCount = 10;
            rightProgressPos = videoDuration;
            widthInPixels = seekBarWidth;
        } else {
            thumbCount = (int) (((float) videoDuration / (10 * DateUtils.SECOND_IN_MILLIS)) * 10);
            widthInPixels = (seekBarWidth / 10) * thumbCount;
            rightProgressPos = 10 * DateUtils.SECOND_IN_MILLIS;
        }
        mVideoThumbRecyclerView.addItemDecoration(new ThumbSpacingDecoration(VideoClipper.margin, thumbCount));
        rangeSeekBar = new RangeSeekBarView(mContext, leftProgressPos, rightProgressPos);
        rangeSeekBar.setSelectedMinValue(leftProgressPos);
        rangeSeekBar.setSelectedMaxValue(rightProgressPos);
        rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
        // The selected window can't shrink below 3 seconds.
        rangeSeekBar.setMinShootTime(3 * DateUtils.SECOND_IN_MILLIS);
        // Without this, MOVE events wouldn't reach the listener during a drag.
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarListener);
        mSeekBarLayout.addView(rangeSeekBar);

        // With seekBarWidth 1000 and a 25000 ms video, the strip is 2500 px, so msPerPixel is 10
        // and pixelsPerMs is 1000/10000 = 0.1.
        msPerPixel = (1f * videoDuration / (1f * widthInPixels));
        pixelsPerMs = (1f * seekBarWidth / (1f * (rightProgressPos - leftProgressPos)));
    }

    /**
     * Does nothing when paused. Otherwise it rewinds to the window start, so the next play begins
     * there, and hides the play head.
     */
    public void pausePlayback() {
        if (!mVideoView.isPlaying()) {
            return;
        }

        seekVideo(leftProgressPos);
        mVideoView.pause();
        stopProgressAnimation();
        mRedProgressIcon.setVisibility(View.GONE);
    }

    /**
     * Moves the play head by setting its left margin to the animated pixel value.
     */
    private void updateProgressIcon(final FrameLayout.LayoutParams iconParams, ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        iconParams.leftMargin = animatedValue;
        mRedProgressIcon.setLayoutParams(iconParams);
    }

    /**
     * Runs once the player has the video's size and duration. The view is sized and the seek bar
     * built before togglePlay starts playback.
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        adjustVideoLayout(mediaPlayer);
        togglePlay();
    }

    private void onThumbnailReady(Bitmap thumbnail, Integer interval) {
        if (thumbnail != null) {
            thumbAdapter.addBitmap(thumbnail);
        }
    }

    /**
     * Removes the pending poll and cancels the animator; progressAnimator is null until the first
     * play.
     */
    private void stopProgressAnimation() {
        mRedProgressIcon.clearAnimation();
        handler.removeCallbacks(progressRunnable);
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * The position is read first so the play head animation starts where the video actually is.
     */
    private void togglePlay() {
        currentPos = mVideoView.getCurrentPosition();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            stopProgressAnimation();
        } else {
            mVideoView.start();
            startProgressPlayback();
        }
    }

    /**
     * Maps times to pixels as margin + (time - scrollOffsetMs) * pixelsPerMs, and runs for the
     * remaining milliseconds so the icon reaches the end when playback does. With margin 20,
     * scrollOffsetMs 5000, currentPos 7000, rightProgressPos 15000 and pixelsPerMs 0.1, it goes
     * from 220 to 1020 over 8000 ms. currentPos must not exceed rightProgressPos, because
     * setDuration rejects a negative value.
     */
    private void startProgressAnimation() {
        if (mRedProgressIcon.getVisibility() == View.GONE) {
            mRedProgressIcon.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) mRedProgressIcon.getLayoutParams();
        int start = (int) (VideoClipper.margin + (currentPos - scrollOffsetMs) * pixelsPerMs);
        int end = (int) (VideoClipper.margin + (rightProgressPos - scrollOffsetMs) * pixelsPerMs);
        progressAnimator = ValueAnimator.ofInt(start, end)
                .setDuration((rightProgressPos - scrollOffsetMs) - (currentPos - scrollOffsetMs));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(valueAnimator -> updateProgressIcon(iconParams, valueAnimator));
        progressAnimator.start();
    }

    /**
     * Stopping first keeps a single animator and a single polling loop running.
     */
    private void startProgressPlayback() {
        stopProgressAnimation();
        startProgressAnimation();
        handler.post(progressRunnable);
    }

    /**
     * seekTo takes milliseconds as an int.
     */
    private void seekVideo(long position) {
        mVideoView.seekTo((int) position);
    }

    private void setupPreparedListener() {
        mVideoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
    }

    /**
     * Requests thumbnailCount frames spread from 0 to duration; each one arrives through the
     * callback and is appended to the strip.
     */
    @SuppressLint("CheckResult")
    private void generateThumbnails(int thumbnailCount, long duration) {
        videoEditor.loadThumbnails(thumbnailCount, 0L, duration,
                (bitmap, interval) -> {
                    onThumbnailReady(bitmap, interval);
                });
    }

    /**
     * Strip scrolling shifts the window in time. After a user drag, playback pauses while the
     * fling settles and resumes once scrolling goes idle.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d("clipdbg","newState = " + newState);
            switch (newState) {
                default:
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (scrollingByUser && !mVideoView.isPlaying()) {
                        // initiate playback
                        togglePlay();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (scrollingByUser && mVideoView.isPlaying()) {
                        pausePlayback();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Cleared on every scroll event and set again below only when the strip has left its
            // start, so the idle state resumes play only after a real shift.
            scrollingByUser = false;

            int scrollX = computeScrollOffset();
            // lastScrollOffset isn't updated on this path, so small steps add up until they pass
            // the threshold.
            if (Math.abs(lastScrollOffset - scrollX) < scrollThreshold) {
                scrollMoved = false;
                return;
            }
            scrollMoved = true;

            // An offset of -margin marks the strip at its very start, where the window is simply
            // the bar's selection.
            if (scrollX == -VideoClipper.margin) {
                scrollOffsetMs = 0;
                leftProgressPos = rangeSeekBar.getSelectedMinValue();
                rightProgressPos = rangeSeekBar.getSelectedMaxValue();
                rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
            } else {
                scrollingByUser = true;
                // margin + scrollX is 0 at the start, so with msPerPixel 10 and margin + scrollX =
                // 500 the strip begins at 5000 ms.
                scrollOffsetMs = (long) (msPerPixel * (VideoClipper.margin + scrollX));

                leftProgressPos = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
                rightProgressPos = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                Log.d("clipdbg", "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);
                currentPos = leftProgressPos;
                // The play head is hidden while scrubbing, and the video jumps to the new window
                // start.
                mRedProgressIcon.setVisibility(View.GONE);
                seekVideo(leftProgressPos);
                rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
                rangeSeekBar.invalidate();
            }
            lastScrollOffset = scrollX;
        }
    };


    /**
     * Assumes every item has the same width: first visible position 3, width 100 and left -30 give
     * 330 px. At least one item must be laid out, or findViewByPosition returns null.
     */
    private int computeScrollOffset() {
        LinearLayoutManager lm = (LinearLayoutManager) mVideoThumbRecyclerView.getLayoutManager();
        int pos = lm.findFirstVisibleItemPosition();
        View firstVisibleItem = lm.findViewByPosition(pos);
        return (pos * firstVisibleItem.getWidth()) - firstVisibleItem.getLeft();
    }


    /**
     * Once the player reaches the window end, it rewinds to the start and pauses. Otherwise it
     * reposts itself at once, so it checks on every pass of the main loop until stopped.
     */
    private void onProgressTick() {
        if (mVideoView.getCurrentPosition() >= rightProgressPos) {
            currentPos = leftProgressPos;
            stopProgressAnimation();
            pausePlayback();
        } else {
            handler.post(progressRunnable);
        }
    }

    /**
     * A portrait video fills the container. A landscape one takes the full width with height
     * scaled by aspect ratio, so a 1920x1080 video in a 1080 px wide container gets height 607.
     */
    private void adjustVideoLayout(MediaPlayer mediaPlayer) {
        ViewGroup.LayoutParams playerLayoutParams = mVideoView.getLayoutParams();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        int viewWidth = mLinearVideo.getWidth();
        int viewHeight = mLinearVideo.getHeight();

        if (videoHeight > videoWidth) {
            // portrait h > w
            playerLayoutParams.width = viewWidth;
            playerLayoutParams.height = viewHeight;
        } else {
            // landscape  w > h
            playerLayoutParams.width = viewWidth;
            playerLayoutParams.height = (int) (viewWidth * ((float) videoHeight / videoWidth));
        }

        mVideoView.setLayoutParams(playerLayoutParams);

        // The duration is only known after prepare, so initSeekBar and thumbnail loading must come
        // after this.
        videoDuration = mVideoView.getDuration();
        if (!isPendingPlay()) {
            seekVideo((int) currentPos);
        }else {
            setPendingPlay(false);
            seekVideo((int) currentPos);
        }
        initSeekBar();
        Logger.debug("clipdbg mThumbsTotalCount", "-------------->>>" + thumbCount);
        // Runs only when the strip is empty, so preparing again doesn't load thumbnails twice.
        if (thumbAdapter.getBitmapCount() == 0) {
            generateThumbnails(thumbCount, videoDuration);
        }
    }

    /**
     * Points both the player and the clipper at the same URI; the tip text is formatted with the
     * 10-second window length.
     */
    public void initVideo() {
        mVideoView.setVideoURI(videoUri);
        mVideoView.requestFocus();
        final VideoClipper.Builder builder = new VideoClipper.Builder(this);
        builder.setSource(videoUri);
        videoEditor = builder.build();
        mVideoShootTipTv.setText(String.format(mContext.getResources().getString(R.string.video_shoot_tip), 10));

    }

    /**
     * Back closes the screen. Complete pauses playback and clips from leftProgressPos to
     * rightProgressPos in milliseconds into the clip directory, and the result comes through the
     * callback set in initView.
     */
    @OnClick({
            R.id.ijk_back,
            R.id.ijk_complete
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
            case R.id.ijk_complete:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    stopProgressAnimation();
                }
                videoEditor.clipVideo(true, AppConstants.CamPathConstants.VIDEO_CLIP_PATH , leftProgressPos, rightProgressPos);
                break;
        }
    }

    public void setPendingPlay(boolean pendingPlay) {
        this.pendingPlay = pendingPlay;
    }

    @Override
    protected void onDestroy() {
        // The play head's animator and polling loop would otherwise outlive the screen.
        stopProgressAnimation();
        super.onDestroy();
    }
}
