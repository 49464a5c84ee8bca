/*
 * Plays the camera's live stream in an IjkVideoView and keeps the record and capture views in step
 * with the recording state reported through recordStatus. initData registers on RxBus, reads the
 * stream URL extra and starts the player, and initView sets the initial visibility of the views it
 * owns. onStart launches WiFiMonitorService, onPause stops and releases the player, and onDestroy
 * releases it again and unregisters from the bus. The protected flags and helpers are shared with
 * subclasses.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.CamApiClient;
import app.calverel.hisettings.CalveRelSettingsPresenter;
import app.model.nova.BaseSettingsPresenter;
import app.model.nova.NovaView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.privemex.base.activity.BaseMVPCompatActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.SharedPrefs;

import com.blackview.kapture.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shared base for the live video screens. It handles player setup, the record and snap controls
 * and the Wi-Fi monitor service. Subclasses override the empty hooks.
 */
public abstract class BaseIjkVideoActivity extends BaseMVPCompatActivity<BaseSettingsPresenter> implements NovaView, OnVideoViewStateChangeListener {
    @BindView(R.id.ijk_video_view)
    IjkVideoView video_view;

    @BindView(R.id.ijk_view_top)
    View ijk_view_top;
    @BindView(R.id.ijk_view)
    View ijk_view;

    /* 拍摄 */
    @BindView(R.id.ijk_rel_record)
    RelativeLayout ijk_rel_record;

    @BindView(R.id.ijk_horizontal)
    ImageView ijk_horizontal;

    @BindView(R.id.img_camera_history)
    RelativeLayout ijk_img_sd;

    @BindView(R.id.ijk_snap_img_start)
    ImageView ijk_snap_img_start;

    @BindView(R.id.img_record_snap)
    ImageView ijk_snap_img_stop;

    @BindView(R.id.img_camera_capture)
    RelativeLayout ijk_img_capture;

    /* landscape capture button */
    @BindView(R.id.ijk_img_capture_h)
    RelativeLayout captureRL_horizontal;

    @BindView(R.id.gif_camera_capture)
    GifImageView gifImageView;

    @BindView(R.id.img_record_start)
    ImageView ijk_record;

    @BindView(R.id.tv_record)
    TextView tv_rec;

    @BindView(R.id.chronometer)
    Chronometer mTimer;

    /* 切换视频照片模式 */
    @BindView(R.id.ijk_switch)
    LinearLayout ijk_switch;
    @BindView(R.id.img_camera_switch)
    ImageView img_ijk_switch;
    @BindView(R.id.img_camera_capture_mode)
    ImageView img_ijk_mode;

    @BindView(R.id.app_bar)
    AppBarLayout app_bar;

    @BindView(R.id.stream_surface)
    SurfaceView vlc_video;
    @BindView(R.id.ijk_video)
    FrameLayout frameLayout;

    @BindView(R.id.ijk_progress)
    ProgressBar progress;

    /**
     * Created in initData on the application context.
     */
    protected SharedPrefs prefs;

    /**
     * Flags shared with subclasses. In this class only firstPlay is read, and captureReady is
     * written only by recordStatus.
     */
    protected int videoMode = 1;
    protected boolean recordEnabled = true;
    protected boolean snapEnabled = true;
    protected boolean switchEnabled = true;
    protected boolean captureReady = true;
    protected boolean isRecording = false;
    protected boolean snapping = false;
    protected boolean firstPlay = true;
    protected boolean paused = false;
    protected boolean stopped = false;
    protected boolean ready = true;

    protected int retryCount = 0;

    protected CamApiClient camApi = new CamApiClient();
    /**
     * Layout-params height of the video frame as read in initView, and 0 before that. It can be a
     * negative MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
     */
    protected int frameHeight = 0;
    protected String title;
    protected HiViewModel viewModel;
    /**
     * Filled from the "arg_key_file_browse_url" extra. reloadVideo does nothing while it is null.
     */
    protected String videoUrl;

    @Override
    public BasePresenter initPresenter() {
        return CalveRelSettingsPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ijk_video;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Pairs with the unregister in onDestroy.
        RxBus.getDefault().register(this);
        videoUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        // The URL has to be read before initPlayer, which hands it to the view.
        initPlayer();
        prefs = new SharedPrefs(CalveRelApplication.getContext(), true);
    }

    @Override
    protected void initView(Bundle savedInstance) {
        ijk_switch.setVisibility(View.GONE);
        video_view.setKeepScreenOn(true);
        frameHeight = frameLayout.getLayoutParams().height;
        mTimer.setVisibility(View.GONE);
        video_view.setVisibility(View.VISIBLE);
        // The IjkVideoView is the visible player, and the SurfaceView stays hidden.
        vlc_video.setVisibility(View.GONE);
    }

    protected void initPlayer() {
        // The progress bar stays up until hideLoadingProgress runs.
        showLoadingProgress();
        IjkPlayer player = new IjkPlayer(this);
        player.setVideoConfiguration(AppConstants.LIVE_VIDEO_CONFIG);
        PlayerConfig config = new PlayerConfig.Builder()
                .usingSurfaceView()
                .setCustomMediaPlayer(player)
                .build();
        video_view.setPlayerConfig(config);
        video_view.setUrl(videoUrl);
        video_view.start();
        video_view.setScreenScale(3);
        // initPlayer may run more than once, but firstPlay limits listener registration to the
        // first call, so state callbacks are not duplicated.
        if (firstPlay) {
            video_view.addOnVideoViewStateChangeListener(this);
            firstPlay = false;
        }
    }


    @Override
    public void reportSuccess() {

    }

    @Override
    public void reportWifi() {

    }

    @Override
    public void recordStatus(String state) {
        // "1" switches to the recording layout. Any other value clears captureReady and restores
        // the idle buttons.
        if (state.equals("1")) {
            showRecordingState();
        } else {
            captureReady = false;
            resetRecordButtons();
        }
    }

    @Override
    public void report() {

    }

    public void onSettingsClicked() {

    }

    protected void onRecordClicked() {

    }

    protected void toggleOrientation() {

    }

    protected void onGalleryClicked() {

    }

    protected void exitLiveView() {

    }

    protected void onCaptureClicked() {

    }

    protected void onMicClicked() {

    }

    protected void onModeClicked() {

    }

    protected void onSdCardChecked() {

    }

    protected void restartPreview() {

    }

    public void loadSetting() {

    }

    /**
     * Exact inverse of resetRecordButtons: each of these five views gets the opposite visibility
     * there.
     */
    protected void showRecordingState() {
        ijk_snap_img_start.setVisibility(View.GONE);
        ijk_snap_img_stop.setVisibility(View.VISIBLE);
        ijk_img_capture.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.VISIBLE);
        tv_rec.setVisibility(View.VISIBLE);
    }

    protected void resetRecordButtons() {
        ijk_snap_img_start.setVisibility(View.VISIBLE);
        ijk_snap_img_stop.setVisibility(View.GONE);
        ijk_img_capture.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        tv_rec.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here as well as in onPause.
        video_view.release();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops and the player is released on every pause, not only on destroy.
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the service start is repeated each time the screen becomes
        // visible.
        startWiFiMonitorService();
    }

    protected void startWiFiMonitorService() {
        Intent intent = new Intent(this, WiFiMonitorService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 26 a service started while the app may be in the background needs
        // startForegroundService, and the service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    protected void reloadVideo() {
        // Does nothing when no URL extra was passed.
        if (videoUrl != null) {
            video_view.setUrl(videoUrl);
            video_view.start();
            video_view.refresh();
            video_view.setScreenScale(3);
        }
    }

    protected void hideLoadingProgress() {
        // Both helpers check the current visibility first, so repeated calls change nothing.
        // Through them the progress bar and the landscape button are never visible together.
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
            ijk_horizontal.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadingProgress() {
        if (progress.getVisibility() != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
            ijk_horizontal.setVisibility(View.GONE);
        }
    }

    protected void showMessage(String title) {
        LoadingDialog.showInternal(this, title, false);
    }

    /**
     * Applies one visibility value, such as View.VISIBLE or View.GONE, to the app bar and both
     * overlay views together.
     */
    protected void setControlsVisibility(int visibility) {
        app_bar.setVisibility(visibility);
        ijk_view.setVisibility(visibility);
        ijk_view_top.setVisibility(visibility);
    }

    protected void stopWiFiMonitorService() {
        // stopService only needs the component, so a new intent for the same class is enough.
        Intent intent = new Intent(this, WiFiMonitorService.class);
        stopService(intent);
    }
}
