/*
 * Shows a dash camera's live video stream and drives the camera through text get/set commands sent
 * with CamApiClient, whose string replies are checked by substring ("OK", "Recording", "SD card
 * error"). Each time the screen resumes, it runs a chain of requests in order: leave playback
 * mode, read the video resolution, read the recording status, and start recording if the camera is
 * idle. Callbacks and rotation send small integer messages to MainHandler, which updates the
 * resolution labels, the SD card icons, the control bars and the orientation. The fields
 * isLandscape, isRecording, resolution and resolutionIndex are shared by the click handlers, the
 * request callbacks and the handler.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import app.calverel.hi.ui.popup.PopupDialog;
import app.calverel.hi.ui.popup.callback.OnItemSelectedListener;
import app.calverel.hi.ui.popup.callback.PopupCallback;

import butterknife.BindView;
import butterknife.OnClick;

import logging.DebugLog;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.TipToast;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.Logger;

import com.blackview.kapture.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifImageView;

/**
 * 直播 - Mstar 双路直播页面
 */
public class LiveMStarActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {
    /**
     * View fields are filled by ButterKnife from the layout returned by getLayoutId, so they are
     * null until the base class binds them before initView runs.
     */
    @BindView(R.id.iv_flash)
    GifImageView gifImageView;
    @BindView(R.id.ijk_video_view)
    IjkVideoView video_view;
    @BindView(R.id.tv_file_series)
    TextView mRes;
    @BindView(R.id.ll_live_shot)
    LinearLayout mLive;
    @BindView(R.id.ijk_img_sd)
    ImageView ijk_img_sd;
    @BindView(R.id.ijk_img_sd_no)
    TextImageView ijk_img_sd_no;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.live_linearHead)
    LinearLayout mLinearHead;
    @BindView(R.id.live_ll_bottom)
    LinearLayout mLinearBottom;
    @BindView(R.id.mMic_pic)
    LinearLayout mMic_pic;
    @BindView(R.id.ll_mic_h)
    LinearLayout llMicH;
    @BindView(R.id.iv_progress)
    ImageView mProgress;
    @BindView(R.id.tiv_res_v)
    TextImageView tvRes;
    @BindView(R.id.tiv_record_v)
    TextImageView tivRecordV;
    @BindView(R.id.tiv_record_h)
    TextImageView tivRecordH;
    @BindView(R.id.tiv_live_funtions)
    ConstraintLayout mFunction;
    @BindView(R.id.ll_rec)
    LinearLayout llRec;
    @BindView(R.id.live_timer)
    Chronometer mTimer;
    @BindView(R.id.tv_live_record_time_h)
    Chronometer mLiveVideoTimeH;
    /**
     * True between setOrientation("Landscape") and setOrientation("Portrait"); it decides whether
     * back rotates or closes, and which control bars animate.
     */
    private boolean isLandscape = false;
    /**
     * Height of frameLayout from the layout, captured once in initView so that portrait mode can
     * restore it after landscape set it to MATCH_PARENT.
     */
    private int savedFrameHeight = 0;
    /**
     * Resolution text as the camera reports it. MainHandler message 1 trims its last two
     * characters for display, so it must be at least two characters long.
     */
    private String resolution = "H/D";
    private String[] resolutionList;
    /**
     * Index preselected in the resolution popups; set by queryResolution and by a successful
     * applyResolution.
     */
    private int resolutionIndex;
    private String videoUrl;
    /**
     * Tracks whether the control bars are shown, so a tap on the video frame toggles them.
     */
    private boolean controlsVisible = false;
    /**
     * Main-thread handler (MainHandler) that receives the what codes 1 to 6 sent by callbacks and
     * view code in this class.
     */
    Handler handler;

    /**
     * 视频接口
     */
    CamApiClient commandClient;
    /**
     * Set from status replies and used to block the resolution popups while the camera records.
     */
    boolean isRecording = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Status bar uses light icons on the red brand color and the layout fits below the system
     * bars.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red)
                .init();
    }

    /**
     * Sets up everything that does not depend on the resume cycle. Playback itself starts in
     * onResume, because onPause releases the player each time.
     */
    @Override
    protected void initView(Bundle bundle) {
        llMicH.setVisibility(View.GONE);
        mTimer.setVisibility(View.INVISIBLE);
        RxBus.getDefault().register(this);

        video_view.setKeepScreenOn(true);
        // Read before any rotation so that it holds the portrait layout height.
        savedFrameHeight = frameLayout.getLayoutParams().height;

        commandClient = new CamApiClient();
        resolutionList = getResources().getStringArray(R.array.mstar_reduction_list);
        // The handler keeps only a weak reference to this activity, and onDestroy clears its
        // queue.
        handler = new MainHandler(this);
        handler.sendMessageDelayed(Message.obtain(), 60 * 1000);
        videoUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        initPlayer();
    }

    /**
     * Pending handler messages, including delayed control-bar hides, are removed before
     * destruction so that none run against a finished screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

        RxBus.getDefault().unregister(this);
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so that landscape mode rotates to portrait instead of
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回按钮逻辑
     */
    private void handleBack() {
        // Message 6 goes through MainHandler to setOrientation("Portrait"), which also shows the
        // controls again.
        if (isLandscape) {
            //横屏返回竖屏
            handler.sendEmptyMessage(6);
        } else {
            finish();
        }
    }

    /**
     * The player is stopped and released whenever the screen leaves the foreground. onResume
     * rebuilds the stream with playVideo.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TipDialog.dismiss();
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * Only the play state matters here; player state changes are ignored.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Play state -1 asks the view to reload the same URL, so the live stream retries by
            // itself.
            case -1:
                //重新加载直播
                video_view.refresh();
                break;
            // Play state 3 removes the loading spinner that initPlayer showed and starts the flash
            // GIF. A failure to decode the GIF only logs a stack trace.
            case 3:
                hideProgress();

                try {
                    pl.droidsonroids.gif.GifDrawable drawable = new pl.droidsonroids.gif.GifDrawable(getResources(), R.drawable.flash);
                    gifImageView.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Every resume forces portrait, shows the loading dialog and starts the exitPlayback →
     * queryResolution → queryVideoStatus chain. The stream restarts at once and does not wait for
     * those replies.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(6);
        WaitDialog.show(this, R.string.cam_album_loading);
        exitPlayback();
        playVideo();
    }

    /**
     * The Wi-Fi monitor service runs only while this screen is visible; onStop stops it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, WiFiMonitorService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**
     * Releases tvRes and stops both the Wi-Fi monitor and the message service.
     */
    @Override
    protected void onStop() {
        super.onStop();
        tvRes.release();
        stopServices();
    }

    /**
     * One handler serves both the portrait and landscape versions of each control, so paired ids
     * share a case.
     */
    @OnClick({R.id.cv_live_record, R.id.ijk_back, R.id.tv_live_resolution_h, R.id.ll_live_shot_h, R.id.tv_live_record_h, R.id.tv_live_snap, R.id.cv_live_resolution, R.id.frameLayout, R.id.cv_live_galley, R.id.live_horizontal_screen, R.id.live_vertical_screen, R.id.ijk_settings, R.id.live_back, R.id.cv_live_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frameLayout:
                setControlsVisible(controlsVisible ? "hide" : "show");
                break;
            case R.id.live_horizontal_screen:   //横屏
            case R.id.live_vertical_screen:     //竖屏
                setOrientation(isLandscape ? "Portrait" : "Landscape");
                break;
            case R.id.ijk_back:     //竖屏时点击×返回
            case R.id.live_back:    //竖屏时点击返回
                handleBack();
                break;
            case R.id.tv_live_record_h:
            case R.id.cv_live_record:   //录像
                // Record and settings are the only actions debounced with isFastClick(); the
                // others fire on every tap.
                if (!isFastClick()) {
                    WaitDialog.show(this, R.string.cam_album_loading);
                    sendRecordCommand(true);
                }
                break;
            case R.id.cv_live_resolution:     //分辨率
                showResolutionPopup();
                break;
            case R.id.tv_live_resolution_h:     //分辨率
                showHorizontalResolutionPopup();
                break;
            case R.id.ll_live_shot_h:
            case R.id.tv_live_snap:     //截图
                takeSnapshot();
                break;
            case R.id.cv_live_galley:   //相册
                WaitDialog.show(this, R.string.cam_album_loading);
                openGallery();
                break;
            case R.id.ijk_settings:         //设置
                if (!isFastClick()) {
                    openSettings();
                }
                break;
            case R.id.cv_live_switch:
                WaitDialog.show(this, R.string.cam_album_loading);
                switchCamera();
                break;
        }
    }


    // ---- Camera API UI Updates ----

    private void setCameraId(final String camId) {
        // Writes the preview camera id. Each outcome closes the loading dialog that the switch
        // button opened.
        commandClient.postCgiTriple("setcamid", "Camera.Preview.Source.1.Camid", camId, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                showToast(R.string.dash_hi_setting_response);
            }

            @Override
            protected void onSuccess(String s) {
                TipDialog.dismiss();
                // A reply without "OK" is reported only when switching to the rear camera, as a
                // missing rear camera. A failed switch to the front camera is silent.
                if (camId.equals("rear") && !s.contains("OK")) {
                    showToast(R.string.mstar_no_rear_cam);
                }
            }
        });
    }

    /**
     * Reads the current preview camera and asks setCameraId for the other one. Front becomes rear
     * and rear becomes front. A reply that has neither or lacks "OK" just closes the dialog.
     */
    private void switchCamera() {
        commandClient.postCgiPair("get", "Camera.Preview.Source.1.Camid", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                showToast(R.string.dash_hi_setting_response);
            }

            @Override
            protected void onSuccess(String s) {
                // "front" is tested before "rear", so a reply containing both is treated as front.
                if (s.contains("OK") && s.contains("front")) {
                    setCameraId("rear");
                } else if (s.contains("OK") && s.contains("rear")) {
                    setCameraId("front");
                } else {
                    TipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the camera for a still capture and maps the reply to one of three toasts. This call
     * shows no loading dialog.
     */
    private void takeSnapshot() {
        commandClient.postCgiTriple("set", "Video", "capture", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                showToast(R.string.dash_hi_setting_capture_error);
                DebugLog.log(String.valueOf(e));
            }

            @Override
            protected void onSuccess(String s) {
                if (s.contains("OK")) {
                    showToast(R.string.capture_success);
                } else if (s.contains("SD card error")) {
                    showToast(R.string.not_inserted_sd);
                } else {
                    showToast(R.string.dash_hi_setting_capture_error);
                }
            }
        });
    }

    /**
     * Opening the album is refused while the camera records. If the status request fails, the
     * album opens anyway, and this screen finishes in both cases.
     */
    private void openGallery() {
        commandClient.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                startActivity(MstarCameraPhotosActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }

            @Override
            protected void onSuccess(String s) {
                // Only this branch closes the loading dialog from the gallery button. The
                // navigation branches finish the activity instead.
                if (s.contains("Recording")) {
                    TipDialog.dismiss();
                    showToast(R.string.please_stop_recording);
                } else {
                    startActivity(MstarCameraPhotosActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            }
        });
    }

    /**
     * Same status check as openGallery, leading to the settings screen. The settings button shows
     * no loading dialog, so neither branch closes one.
     */
    private void openSettings() {
        commandClient.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                startActivity(CameraSettingsActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
            }

            @Override
            protected void onSuccess(String s) {
                // Blocks settings while the reply contains "Recording", with no check for
                // "Videomode", unlike queryVideoStatus.
                if (s.contains("Recording")) {
                    showToast(R.string.please_stop_recording);
                } else {
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            }
        });
    }

    // ---- Resolution Popup ----

    private void showHorizontalResolutionPopup() {
        // Resolution cannot change while recording. isRecording comes from the last status reply,
        // not a new query.
        if (isRecording) {
            showToast(R.string.please_stop_recording);
        } else {
            // Expands the tvRes indicator while the popup is open; onDismiss collapses it again.
            tvRes.setExpanded(getApplicationContext(), tvRes, true);
            PopupDialog.Builder builder = new PopupDialog.Builder(this);
            builder.setPopupCallback(new PopupCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                    tvRes.setExpanded(getApplicationContext(), tvRes, false);
                }
            });
            builder.setWidth(600);
            builder.setHeight(580);
            // Lists every entry of resolutionList with resolutionIndex preselected. A choice is
            // sent to the camera and is kept only if the camera accepts it.
            builder.setItems(resolutionList, resolutionIndex, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String option) {
                    applyResolution(position, option);
                }
            }).show();
        }
    }

    /**
     * Sends the chosen resolution text as the Videores value. Local state changes only on an "OK"
     * reply, so a rejected choice leaves the old label and selection.
     */
    private void applyResolution(final int position, final String option) {
        commandClient.postCgiTriple("set", "Videores", option, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                showToast(R.string.dash_setting_error);
            }

            @Override
            protected void onSuccess(String s) {
                if (s.contains("OK")) {
                    showToast(R.string.dash_setting_toast);
                    // Stored before message 1 is sent, because MainHandler reads resolution from
                    // this activity when it handles the message.
                    resolutionIndex = position;
                    resolution = option;
                    handler.sendEmptyMessage(1);
                } else {
                    showToast(R.string.dash_setting_error);
                }
            }
        });
    }

    /**
     * Portrait twin of showHorizontalResolutionPopup. It does not expand tvRes when it opens, but
     * still collapses it on dismiss.
     */
    private void showResolutionPopup() {
        if (isRecording) {
            showToast(R.string.please_stop_recording);
        } else {
            PopupDialog.Builder builder = new PopupDialog.Builder(this);
            builder.setPopupCallback(new PopupCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                    tvRes.setExpanded(getApplicationContext(), tvRes, false);
                }
            });
            builder.setWidth(600);
            builder.setHeight(580);
            builder.setItems(resolutionList, resolutionIndex, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String option) {
                    applyResolution(position, option);
                }
            }).show();
        }
    }

    // ---- Video ----

    private void playVideo() {
        // Without the "arg_key_file_browse_url" extra, nothing plays and the spinner from
        // initPlayer stays visible.
        if (videoUrl != null) {
            video_view.setUrl(videoUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    // ---- Player Init ----

    /**
     * 初始化播放相关属性
     */
    protected void initPlayer() {
        // The spinner stays visible until onPlayStateChanged receives state 3.
        showProgress();
        IjkPlayer mediaPlayer = new IjkPlayer(this);
        // The live stream uses the shared AppConstants.LIVE_VIDEO_CONFIG rather than the player's
        // defaults.
        mediaPlayer.setVideoConfiguration(AppConstants.LIVE_VIDEO_CONFIG);
        video_view.setPlayerConfig(new PlayerConfig.Builder().usingSurfaceView().setCustomMediaPlayer(mediaPlayer).build());
        video_view.addOnVideoViewStateChangeListener(this);
        // Shows the untrimmed default "H/D" until message 1 replaces it with a trimmed value.
        mRes.setText(resolution);
    }

    /**
     * Mstar 双路操作流程
     */
    private static class MainHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * handleMessage then drops them.
         */
        private final WeakReference<LiveMStarActivity> activityRef;

        MainHandler(LiveMStarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops here if the activity has already been collected.
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1: //刷新直播分辨率
                    String resolution = activityRef.get().resolution;
                    // Drops the last two characters before display. For example, the default "H/D"
                    // (length 3) becomes substring(0, 1) = "H". A value shorter than two
                    // characters would throw.
                    String res = resolution.substring(0, resolution.length() - 2);
                    activityRef.get().mRes.setText(res);
                    activityRef.get().tvRes.setText(res);
                    break;
                case 6: //恢复竖屏
                    activityRef.get().setOrientation("Portrait");
                    break;
                case 2:     //SD卡的状态  - 有
                    activityRef.get().ijk_img_sd.setVisibility(View.VISIBLE);
                    activityRef.get().ijk_img_sd_no.setVisibility(View.GONE);
                    break;
                case 3:    //SD卡的状态  - 无
                    activityRef.get().ijk_img_sd.setVisibility(View.GONE);
                    activityRef.get().ijk_img_sd_no.setVisibility(View.VISIBLE);
                    break;
                case 5: //隐藏控制栏
                    activityRef.get().setControlsVisible("hide");
                    break;
                case 4: //显示控制栏
                    activityRef.get().setControlsVisible("show");
                    break;
            }
        }
    }

    /**
     * 设置为横屏/竖屏
     */
    private void setOrientation(String orientation) {
        // Message 4 shows the controls after every rotation, which also queues the automatic hide
        // after 4 s.
        handler.sendEmptyMessage(4);
        switch (orientation) {
            case "Portrait":
                isLandscape = false;
                mFunction.setVisibility(View.VISIBLE);
                mLive.setVisibility(View.VISIBLE);
                mLinearHead.setVisibility(View.GONE);
                mMic_pic.setVisibility(View.GONE);
                mLinearBottom.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Restores the saved height only if one was captured. A zero value leaves the
                // landscape MATCH_PARENT height in place.
                if (savedFrameHeight != 0) {
                    frameLayout.getLayoutParams().height = savedFrameHeight;
                    frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                break;
            case "Landscape":
                isLandscape = true;
                mLiveVideoTimeH.setVisibility(View.INVISIBLE);
                mFunction.setVisibility(View.GONE);
                mLive.setVisibility(View.GONE);
                mLinearHead.setVisibility(View.VISIBLE);
                mMic_pic.setVisibility(View.VISIBLE);
                mLinearBottom.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                // In landscape the video frame fills the full-screen window in both directions.
                frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
    }

    /**
     * 显示/隐藏控制栏
     */
    private void setControlsVisible(String visible) {
        // Each branch animates a different set of bars depending on isLandscape. Portrait uses
        // only mLive; landscape uses the side, top and bottom bars.
        switch (visible) {
            case "show":
                controlsVisible = true;
                if (isLandscape) {
                    AnimationHelper.getInstance().showFromSide(mMic_pic, 300);
                    AnimationHelper.getInstance().showFromTop(mLinearHead, 300);
                    AnimationHelper.getInstance().showFromBottom(mLinearBottom, 300);
                } else {
                    AnimationHelper.getInstance().showFromBottom(mLive, 300);
                }
                // Each show queues a hide 4000 ms later unless isFastClick(4000) refuses it.
                // Earlier queued hides are not removed, so a second show soon after the first can
                // be hidden sooner than 4 s.
                if (!isFastClick(4000)) {
                    handler.sendEmptyMessageDelayed(5, 4000);
                }
                break;
            case "hide":
                controlsVisible = false;
                if (isLandscape) {
                    AnimationHelper.getInstance().hideToSide(mMic_pic, 300);
                    AnimationHelper.getInstance().hideToTop(mLinearHead, 300);
                    AnimationHelper.getInstance().hideToBottom(mLinearBottom, 300);
                } else {
                    AnimationHelper.getInstance().hideToBottom(mLive, 300);
                }
                break;
        }
    }


    /**
     * First step of the resume chain. queryResolution runs on success and on failure alike, so a
     * camera that is not in playback mode still continues the chain.
     */
    private void exitPlayback() {
        commandClient.postCgiTriple("set", "Playback", "exit", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                // A failed exit is ignored, and the SD icons keep their current state.
                queryResolution();
            }

            @Override
            protected void onSuccess(String s) {
                queryResolution();
                if (s.contains("OK")) {    //退回到播放
                    handler.sendEmptyMessage(2);
                } else if (s.contains("SD card error")) {  //退回到播放失败
                    handler.sendEmptyMessage(3);
                    showToast(R.string.not_inserted_sd);
                }
            }
        });
    }

    /**
     * Second step. It reads the menu values and passes on to queryVideoStatus whether or not the
     * request succeeds.
     */
    private void queryResolution() {
        commandClient.postCgiPair("get", "Camera.Menu.*", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                queryVideoStatus();
            }

            @Override
            protected void onSuccess(String s) {

                // The reply has one key=value pair per line, and only the first VideoRes line is
                // used.
                String[] result = s.split("\\n");
                for (String str : result) {
                    if (!str.contains("Camera.Menu.VideoRes=")) {
                        continue;
                    }
                    resolution = str.replace("Camera.Menu.VideoRes=", "");
                    //列表
                    resolutionIndex = resolutionList[0].equals(resolution) ? 0 : 1;
                    //显示到界面
                    handler.sendEmptyMessage(1);  //刷新直播分辨率
                    break;
                }
                queryVideoStatus();
            }
        });
    }

    /**
     * Final step of the resume chain. Failure shows a connection error dialog; success either
     * shows the recording state or starts recording with sendRecordCommand(false).
     */
    private void queryVideoStatus() {
        commandClient.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new ApiCallback<String>() {
            private void finishWithAnimation() {
                finish();
                overridePendingTransition(R.anim.slide_out_from_left, R.anim.slide_in_from_right);
            }

            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                Logger.error("mira", "initVideoStatus_videoStatus_throwable:" + e.getMessage());
                final ConfirmDialog dialog = ConfirmDialog.create(LiveMStarActivity.this);
                // The message shows the dialog title and the exception text. One callback only
                // closes the dialog, and the other finishes the activity with the reverse slide
                // animation.
                dialog.show(dialog, false, getResources().getString(R.string.dialog_activity_title) + " : " + e.getMessage(), getResources().getString(R.string.wifi_connect_error), () -> dialog.dismiss(), () -> finishWithAnimation());
            }

            @Override
            protected void onSuccess(String s) {
                Logger.debug("mira", "LiveMStarActivity_videoStatus_s:" + s);
                // Recording counts only when the reply contains both "Videomode" and "Recording".
                isRecording = s.contains("Videomode") && s.contains("Recording");
                if (s.contains("Videomode") && s.contains("Recording")) {
                    // Already recording: show the recording state
                    TipDialog.dismiss();
                    showRecordingState();
                } else {
                    sendRecordCommand(false);
                }
            }
        });
    }

    /**
     * Sends the same "record" command whether recording is starting or stopping, then reads the
     * status back to learn the real state. userInitiated is false for the automatic start from
     * queryVideoStatus and suppresses the started and SD card toasts, but not the stopped toast.
     */
    private void sendRecordCommand(final boolean userInitiated) {
        commandClient.postCgiTriple("set", "Video", "record", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
            }

            @Override
            protected void onSuccess(String s) {
                // An accepted command means the SD card is present, so message 2 shows the card
                // icon before the second query.
                if (s.contains("OK")) {
                    // Command accepted, query actual status
                    handler.sendEmptyMessage(2);
                    // The outer reply does not say which state the camera ended in, so the status
                    // is queried again to choose the button look and isRecording.
                    commandClient.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable e) {
                            TipDialog.dismiss();
                        }

                        @Override
                        protected void onSuccess(String s) {
                            TipDialog.dismiss();
                            if (s.contains("Videomode") && s.contains("Recording")) {
                                if (userInitiated) {
                                    showRecordToast(true);
                                }
                                showRecordingState();
                                isRecording = true;
                            } else if (s.contains("Videomode") && s.contains("Standby")) {
                                showRecordToast(false);
                                resetRecordButton();
                                isRecording = false;
                            }
                        }
                    });
                } else if (s.contains("SD card error")) {
                    TipDialog.dismiss();
                    handler.sendEmptyMessage(3);
                    if (userInitiated) {
                        showToast(R.string.not_inserted_sd);
                    }
                    resetRecordButton();
                    isRecording = false;
                } else {
                    TipDialog.dismiss();
                }
            }
        });
    }

    // ---- UI Helpers ----

    final void showRecordingState() {
        // Shows the REC indicator and switches both record buttons to the stop icon. The vertical
        // button also gets the stop label.
        llRec.setVisibility(View.VISIBLE);
        tivRecordV.setText(R.string.domestic_live_record_stop);
        tivRecordV.setDrawableTop(tivRecordV, R.mipmap.domestic_live_stop_video);
        tivRecordH.setDrawableLeft(tivRecordH, R.mipmap.domestic_live_stop_video);
    }

    /**
     * Inverse of showRecordingState. The REC indicator becomes INVISIBLE, not GONE, so the layout
     * keeps its space.
     */
    final void resetRecordButton() {
        llRec.setVisibility(View.INVISIBLE);
        tivRecordV.setText(R.string.domestic_live_record_start);
        tivRecordV.setDrawableTop(tivRecordV, R.mipmap.domestic_live_start_video);
        tivRecordH.setDrawableLeft(tivRecordH, R.mipmap.domestic_live_start_video);
    }


    /**
     * Hides the progress image only if it is visible. Calling it again does nothing.
     */
    private void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a short bottom toast for the given string resource and drops requests that come too
     * close together.
     */
    final void showToast(int resId) {
        // A toast asked for while isFastClick(2000) reports a recent call is dropped, not
        // queued, so of two replies arriving close together only the first is seen.
        if (isFastClick(2000)) {
            return;
        }
        TipToast.Builder builder = new TipToast.Builder(this);
        builder.setText(resId);
        builder.setDuration(1000);
        builder.setGravity(Gravity.BOTTOM);
        builder.show();
    }

    /**
     * Chooses between the saved-to-SD and recording-closed messages. Both go through showToast and
     * its 2 s drop.
     */
    final void showRecordToast(boolean started) {
        if (started) {
            showToast(R.string.save_to_sd);
        } else {
            showToast(R.string.record_closed);
        }
    }

    /**
     * Called from onStop, so both services stop whenever the screen is hidden. onStart restarts
     * only the Wi-Fi monitor.
     */
    private void stopServices() {
        stopService(new Intent(this, WiFiMonitorService.class));
        stopService(new Intent(this, NovaMessageService.class));
    }

}
