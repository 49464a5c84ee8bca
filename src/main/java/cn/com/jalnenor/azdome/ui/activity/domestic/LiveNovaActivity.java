/*
 * Plays a camera's live stream in an IjkVideoView and sends numbered commands through CamApiClient
 * to start or stop recording, switch photo and video mode, toggle the microphone, change
 * resolution and the post-record option, take snapshots and open the album or settings screens.
 * Clicks go through onViewClicked to one helper per action, which usually updates views at once
 * and finishes its work in the request callback. Fields such as isRecording, isPortrait, micOn and
 * loopTime, plus static AppConstants flags, hold the shared state. RxBus events become LiveHandler
 * messages, and an RxJava countdown restarts both chronometers after each loop period.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import base.lib.core.net.util.json.JsonUtil;
import app.calverel.client.core.util.ByteFormatter;
import app.calverel.hi.ui.popup.PopupDialog;
import app.calverel.hi.ui.popup.callback.PopupCallback;

import butterknife.BindView;
import butterknife.OnClick;

import logging.DebugLog;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamResolutionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.util.L;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * nova live
 */
public class LiveNovaActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {


    /**
     * Preview surface. initPlayer gives it an IjkPlayer on a SurfaceView and registers this
     * activity as its state listener, so onPlayStateChanged drives the progress image, the flash
     * GIF and restarts after a failure.
     */
    @BindView(R.id.video_view)
    IjkVideoView video_view;
    /**
     * Static, so it can be read without an instance of this activity. It stays null until the
     * reply to command 3017 in loadCameraStatus is formatted into it.
     */
    public static String sdCapacityText;
    /**
     * Loading indicator. initPlayer shows it, and it is hidden when onPlayStateChanged receives
     * state 3.
     */
    @BindView(R.id.iv_progress)
    ImageView mProgress;
    /**
     * Container of the video. initView stores its layout height, toggleFullscreen stretches it to
     * fill the screen and later restores that height, and a tap on it toggles the overlay
     * controls.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.live_back)
    LinearLayout mLiveBack;
    /**
     * Portrait row holding the fullscreen button. toggleControls slides it away and back in
     * portrait, and setHeaderVisibility hides it in landscape.
     */
    @BindView(R.id.live_horizontal_screen)
    LinearLayout mLive;


    //top
    @BindView(R.id.linear_head)
    LinearLayout mLinearHead;
    @BindView(R.id.live_vertical_screen)
    LinearLayout mVertical;
    @BindView(R.id.live_horizontal)
    LinearLayout mHorizontal;
    //top gone
    @BindView(R.id.tv_model)
    TextImageView mTvModel;
    /**
     * Portrait record button. toggleRecording, showRecordingUi, resetRecordingUi and
     * toggleFullscreen swap its start and stop icons and its text, and toggleMic sets its selected
     * state.
     */
    @BindView(R.id.ijk_record)
    TextImageView ijk_record;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.cl_function)
    ConstraintLayout mFunction;
    //gone img
    @BindView(R.id.iv_sd)
    ImageView ijk_img_sd;
    /**
     * Shown instead of ijk_img_sd when AppConstants.sdCardInserted is false at initView.
     */
    @BindView(R.id.iv_sd_no)
    TextImageView ijk_img_sd_no;

    //mic
    @BindView(R.id.mic_pic)
    LinearLayout mMic_pic;
    @BindView(R.id.iv_mic)
    ImageView mMicImage;

    //rec
    @BindView(R.id.tv_voice_v)
    TextImageView ijk_voice;
    //gone
    @BindView(R.id.cv_live_resolution)
    CardView mResolution;
    @BindView(R.id.cv_live_mic_v)
    CardView mVoice;
    /**
     * Row with the elapsed-recording chronometer. showRecordingUi shows it and resetRecordingUi
     * hides it. The two visibility helpers touch it only while isPortrait is true.
     */
    @BindView(R.id.linear_rec)
    LinearLayout linear_rec;
    @BindView(R.id.tv_resolution_h)
    TextImageView mLiveResolution;
    /**
     * Landscape resolution label. It is released in onDestroy and is expanded only while the
     * resolution popup from showPhotoResolutionDialog is open.
     */
    @BindView(R.id.tv_live_resolution)
    TextImageView tvRes;
    /**
     * Landscape record button. It mirrors ijk_record's start or stop icon through setDrawableLeft.
     */
    @BindView(R.id.tv_live_record_h)
    TextImageView mLiveRecordH;
    @BindView(R.id.tv_live_snap)
    TextImageView tvSnapshot;
    @BindView(R.id.cv_live_record)
    CardView mRecord;
    @BindView(R.id.cv_live_galley)
    CardView mGalley;
    @BindView(R.id.cv_live_pic_in_pic)
    CardView  mPicInPic;


    /**
     * Receives the flash GIF when playback reaches state 3 in video mode or after a recording
     * start.
     */
    @BindView(R.id.sme_gif)
    GifImageView gifImageView;
    @BindView(R.id.live_snapshot)
    LinearLayout liveSnapshot;
    @BindView(R.id.live_vertical)
    LinearLayout mLinearBottom;
    @BindView(R.id.tv_resolution)
    TextView mResolutionText;
    @BindView(R.id.setting)
    RelativeLayout mSettings;
    @BindView(R.id.cv_live_switch)
    CardView mSwitch;
    @BindView(R.id.iv_live_pic_in_pic)
    TextImageView mTvLiveText;
    /**
     * Portrait elapsed-recording clock. startTimers and stopTimers always set it together with
     * mLiveVideoTimeH, so both show the same time.
     */
    @BindView(R.id.timer)
    Chronometer mTimer;
    @BindView(R.id.timer_h)
    Chronometer mLiveVideoTimeH;



    /**
     * Stream URL from the intent extra "arg_key_file_browse_url". playVideo does nothing while it
     * is null, and toggleCameraMode needs it to contain "http:".
     */
    private String fileBrowseUrl;
    /**
     * Cache of camera settings keyed by command code strings. loadCameraStatus and openSettings
     * fill it from command 3014. toggleRecording and restartLoopTimer read "2003", and
     * showPostRecordDialog reads "3028".
     */
    private SharedPrefs settings;
    private boolean isPortrait = true;
    /**
     * Portrait height of frameLayout, saved in initView. When it is 0, toggleFullscreen leaves the
     * layout params alone on the way back to portrait.
     */
    private int savedFrameHeight = 0;
    private CamApiClient cameraApi = new CamApiClient();
    /**
     * Item preselected in both resolution popups. It is set from the 2002 status in
     * loadCameraStatus and after each accepted resolution change.
     */
    private int resolutionIndex = 0;
    /**
     * Popup items built from the command 3030 reply in loadCameraStatus. The field stays null
     * until that reply arrives.
     */
    private String[] resolutionItems;
    /**
     * Starts true and is flipped the first time the listener is added. Repeated initPlayer calls
     * from onPlayStateChanged therefore register the listener only once.
     */
    private boolean playerListenerAdded = true;
    /**
     * Message codes handled by LiveHandler. They match the status values that rxBusEvent forwards
     * from command 3020 events.
     */
    private static final int MESSG_WHAT_START = 1;
    private static final int MESSG_WHAT_STOP = 2;
    private static final int MESSG_WHAT_WIRE_TIMEOUT = 8;

    /**
     * Starts as true. It is set from the 2001 status in loadCameraStatus, by LiveHandler messages
     * and by toggleRecording and toggleCameraMode. Album, settings, mode switching and the
     * resolution popups refuse to run while it is true.
     */
    private boolean isRecording = true;
    private LiveHandler handler;
    /**
     * Cleared in initView and set once setRecordState confirms a start. Together with
     * AppConstants.isVideoMode it decides whether the flash GIF loads.
     */
    private boolean gifPending = false;
    /**
     * Tracks whether toggleControls last showed (true) or hid (false) the overlay, for both
     * orientations.
     */
    private boolean controlsVisible = true;
    /**
     * Set only to true, when the command 3031 menu list contains command 3028. After that the
     * post-record button stays enabled, the portrait resolution popup shows a message instead, and
     * the landscape popup is refused.
     */
    private boolean supportsPostRecord = false;
    /**
     * Set only to true, when the 3031 menu list contains command 2002.
     */
    private boolean supportsResolution = false;
    /**
     * Mirrors the camera's 2007 status. toggleMic flips it before it sends the request.
     */
    private boolean micOn = true;

    /**
     * Subscription of the countdown most recently started by scheduleLoopRecording. It is disposed
     * on destroy, before leaving for the album or settings screens, in resetRecordingUi and in
     * toggleFullscreen.
     */
    private Disposable timerDisposable;
    /**
     * Loop period used as a count of one-second ticks. It is the cam_loop_time_z entry at the
     * index cached under "2003", times 10. For example, an entry of "6" gives 60. A value of 0
     * means no countdown is started.
     */
    private int loopTime = 0;
    /**
     * Seconds already recorded, parsed from the command 2016 reply. restartLoopTimer does nothing
     * while it is 0.
     */
    private int recordedSeconds = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registering with RxBus lets rxBusEvent receive code 9002 events. onDestroy unregisters
        // it.
        RxBus.getDefault().register(this);
        settings = new SharedPrefs(CalveRelApplication.getContext(), true);
        int position = settings.getInt("Domestic", 0);
        // Only stored positions 1 and 2 set the flag. Any other value leaves
        // AppConstants.isDomesticChannel as it was.
        if (position == 1 || position == 2) AppConstants.isDomesticChannel = true;
        // Read before initPlayer, which passes this URL to the video view.
        fileBrowseUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        initPlayer();
    }



    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Saved before any fullscreen switch changes the layout params, so toggleFullscreen can
        // restore the portrait height.
        savedFrameHeight = frameLayout.getLayoutParams().height;
        // LiveHandler keeps only a weak reference to this activity.
        handler = new LiveHandler(this);
        // With an SD card, the camera status is requested and the recording look is applied.
        // Without one, resolution, mode, mic, snapshot and post-record controls are disabled or
        // greyed with mask_color and a toast is shown.
        if (AppConstants.sdCardInserted) {
            ijk_img_sd.setVisibility(View.VISIBLE);
            ijk_img_sd_no.setVisibility(View.GONE);
            loadCameraStatus();
            showRecordingUi();
        } else {
            ijk_img_sd.setVisibility(View.GONE);
            ijk_img_sd_no.setVisibility(View.VISIBLE);
            mResolution.setEnabled(false);
            mLiveResolution.setTextColor(getResources().getColor(R.color.mask_color));
            mSwitch.setEnabled(false);
            mTvModel.setTextColor(getResources().getColor(R.color.mask_color));
            mVoice.setEnabled(false);
            ijk_voice.setTextColor(getResources().getColor(R.color.mask_color));
            tvSnapshot.setEnabled(false);
            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
            mPicInPic.setEnabled(false);
            mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
        }
        gifPending = false;
        playVideo();
        // After two seconds, restartLoopTimer recomputes loopTime and starts the remaining
        // countdown. If the 2016 reply has not arrived by then, recordedSeconds is still 0 and
        // nothing is scheduled.
        handler.postDelayed(this::restartLoopTimer, 2000);
    }


    /**
     * 初始化播放器
     */
    protected void initPlayer() {
        // Stays visible until onPlayStateChanged sees state 3.
        showProgress();
        IjkPlayer mediaPlayer = new IjkPlayer(this);
        // AppConstants.LIVE_VIDEO_CONFIG is applied to a new IjkPlayer each time initPlayer runs,
        // including restarts from onPlayStateChanged.
        mediaPlayer.setVideoConfiguration(AppConstants.LIVE_VIDEO_CONFIG);
        video_view.setPlayerConfig(new PlayerConfig.Builder().usingSurfaceView().setCustomMediaPlayer(mediaPlayer).build());
        video_view.setUrl(fileBrowseUrl);
        video_view.start();
        video_view.setScreenScale(3);
        // On later calls the flag is already false, so the same listener is not added twice.
        if (playerListenerAdded) {
            video_view.addOnVideoViewStateChangeListener(this);
            playerListenerAdded = !playerListenerAdded;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        // tvRes is released here, and the loop countdown is disposed so its onComplete cannot
        // restart the chronometers after the screen is gone.
        tvRes.release();
        if (timerDisposable != null)
            timerDisposable.dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape (isPortrait false), back returns to portrait. In portrait it stops the
            // services and closes the screen. The method returns without calling super, so the
            // default back handling does not also run.
            if (!isPortrait) {
                toggleFullscreen();
            } else {
                exitActivity();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is stopped and released whenever the activity pauses. onResume then calls
        // playVideo to set the URL and start again.
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    public void onPlayerStateChanged(int i) {

    }


    @Override
    public void onPlayStateChanged(int playState) {
        Logger.debug("kaka playState", String.valueOf(playState));
        // Play state -1 tears the player down and rebuilds it through initPlayer. State 2 logs the
        // video size, state 3 hides the loading image and may load the GIF, and state 5 refreshes
        // the view. Other states are ignored.
        switch (playState) {
            case -1:
                video_view.stopPlayback();
                video_view.release();
                initPlayer();
                break;
            case 2:
                int[] videoSize = video_view.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
                break;
            case 3:
                hideProgress();
                // The GIF loads only with an SD card and only in video mode or after a confirmed
                // recording start.
                if (AppConstants.sdCardInserted && (AppConstants.isVideoMode || gifPending)) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                video_view.refresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview that onPause released.
        playVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Services start on every onStart. They are stopped only by exitActivity, not when the
        // activity stops.
        startServices();
    }

    /**
     * 显示提示
     */
    private void showTip(String tipContent, TipDialog.TYPE type) {
        // Request callbacks use this to end the wait dialog opened by showLoading with a result
        // message.
        TipDialog.show(this, tipContent, type);
    }
    /**
     * 隐藏提示
     */
    private void dismissTip() {
        TipDialog.dismiss();
    }
    /**
     * 进度条
     */
    private void showLoading(String tipContent) {
        // Each request that opens this wait dialog ends it in its callback through showTip or
        // dismissTip.
        com.kongzue.dialog.v3.WaitDialog.show(this, tipContent);
    }

    protected void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }
    protected void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Only JSON events whose cmd is "3020" are used. Their status becomes the message code: 1
     * starts and 2 stops the recording UI, 8 shows the device dialog, and LiveHandler ignores any
     * other value.
     */
    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String message) {
        CamListCmdBean camListCmdBean = JsonUtil.fromJson(message, CamListCmdBean.class);
        if ("3020".equals(camListCmdBean.getCmd())) {
            handler.sendEmptyMessage(camListCmdBean.getStatus());
        }
    }


    @OnClick({R.id.cv_live_galley, R.id.cv_live_mic_v, R.id.ll_live_mic_h, R.id.cv_live_pic_in_pic,
            R.id.cv_live_record, R.id.tv_live_record_h, R.id.cv_live_resolution, R.id.cv_live_switch,
            R.id.frameLayout, R.id.ijk_back, R.id.ijk_settings, R.id.live_back, R.id.live_horizontal_screen,
            R.id.live_vertical_screen, R.id.ll_live_shot_h, R.id.tv_live_snap, R.id.tv_live_resolution_h})
    public void onViewClicked(View view) {
        // Record, gallery and settings clicks first check isFastClick and return when it reports
        // true. The other buttons act on every tap.
        switch (view.getId()) {
            case R.id.live_back:
            // live_back and both orientation buttons all toggle the orientation. toggleFullscreen
            // reads isPortrait to choose the direction.
            case R.id.live_horizontal_screen://进入全屏
            case R.id.live_vertical_screen:
                toggleFullscreen();
                break;
            case R.id.tv_live_resolution_h:
                showPhotoResolutionDialog();
                break;
            case R.id.ll_live_mic_h:
            case R.id.cv_live_mic_v://mic
                toggleMic();
                break;
            case R.id.cv_live_pic_in_pic://pic in pic
                showPostRecordDialog();
                break;
            case R.id.cv_live_resolution://resolution
                showVideoResolutionDialog();
                break;
            case R.id.cv_live_record:

            case R.id.tv_live_record_h: //record h

                if (isFastClick()) return;
                toggleRecording();
                break;

            case R.id.ll_live_shot_h:
            case R.id.tv_live_snap:  //take photo
                takeSnapshot();
                break;
            case R.id.cv_live_switch: //change capture mode
                toggleCameraMode();
                break;
            case R.id.cv_live_galley: // go to gallery

                if (isFastClick()) return;
                openAlbum();
                break;

            case R.id.ijk_settings:
                if (isFastClick()) return;
                openSettings();
                break;

            case R.id.ijk_back: // exit
                exitActivity();
                break;

            case R.id.frameLayout:
                toggleControls();
                break;
            default:
                break;
        }
    }

/*接口调用*/

    /**
     * 视频录制状态修改(1 - start, 0 - stop)
     *
     * @param status
     * @param showToast
     */
    private void setRecordState(int status, boolean showToast) {
        // Sends command 2001 with status 1 (start) or 0 (stop). isRecording is not touched here,
        // because callers set it themselves. A reply status of 0 is success, -13 gives a warning
        // tip and any other status gives an error tip.
        cameraApi.fetchCamList(1, 2001, status, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable error) {
                DebugLog.log(String.valueOf(error));
                dismissTip();
            }

            @Override
            protected void onSuccess(CamListCmdBean result) {
                if (result.getStatus() == 0) {
                    if (status == 0) {
                        // A confirmed stop resets the buttons, chronometers and countdown. A
                        // confirmed start shows the recording UI, marks the GIF as pending and
                        // fetches the elapsed time.
                        resetRecordingUi();
                    } else if (status == 1) {
                        showRecordingUi();
                        gifPending = true;
                        loadRecordedTime();
                    }
                    // LiveHandler passes false, so camera-triggered starts show no success tip.
                    if (showToast)
                        showTip(getResources().getString(R.string.dash_setting_toast), TipDialog.TYPE.SUCCESS);
                } else if (result.getStatus() == -13) {
                    showTip(getResources().getString(R.string.dash_setting_operate_error), TipDialog.TYPE.WARNING);
                } else {
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }
            }
        });
    }

    /**
     * 切换相册
     */
    private void openAlbum() {
        // Leaves landscape first, then requires an SD card and no recording. The album opens only
        // after command 3001 with value 2 succeeds.
        AppConstants.isDomesticChannel = true;
        if (!isPortrait) toggleFullscreen();
        if (!AppConstants.sdCardInserted) {
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
            return;
        }
        if (!isRecording) {
            // The video-mode flag is set before the request, so it stays set even if the request
            // fails.
            AppConstants.isVideoMode = true;
            showLoading(getResources().getString(R.string.cam_album_loading));
            cameraApi.fetchCamListPaged(1, 3001, 2, new ApiCallback<CamListCmdBean>() {
                @Override
                protected void onFailure(Throwable error) {
                    // On failure the loop countdown is disposed and an error tip is shown, but the
                    // live screen stays open.
                    if (timerDisposable != null)
                        timerDisposable.dispose();
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }

                @Override
                protected void onSuccess(CamListCmdBean result) {
                    dismissTip();
                    if (timerDisposable != null)
                        timerDisposable.dispose();
                    // This live screen is closed after CameraPhotosActivity starts, so returning
                    // means starting a new live screen.
                    startActivity(CameraPhotosActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            });
        } else {
            ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
        }
    }

    /**
     * 预览录制
     */
    private void playVideo() {
        // A null URL skips playback without an error. This matters because onResume calls this
        // method too.
        if (fileBrowseUrl != null) {
            video_view.setUrl(fileBrowseUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }

    }

    private void openSettings() {
        // Needs an SD card and no recording. In video mode, settings are fetched with command 3014
        // and cached. In photo mode, command 3001 with value 1 is sent first.
        // CameraSettingsActivity opens whether the request succeeds or fails.
        AppConstants.isDomesticChannel = true;
        if (!AppConstants.sdCardInserted) {//is !have sd card
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
            return;
        }
        if (isRecording) {
            ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
            return;
        }
        if (AppConstants.isVideoMode) {
            cameraApi.fetchCamGet(1, 3014, new ApiCallback<NovaCamGetBean>() {
                @Override
                protected void onFailure(Throwable error) {
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }

                @Override
                protected void onSuccess(NovaCamGetBean result) {
                    List<String> cmdList = result.getCmd();
                    List<String> statusList = result.getStatus();
                    // Command and status lists are paired by index, and each pair is cached under
                    // the command code for the settings screen.
                    for (int i = 0; i < cmdList.size(); i++) {
                        settings.putString(cmdList.get(i), statusList.get(i));
                    }
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            });
        } else {
            showLoading(getResources().getString(R.string.cam_album_loading));
            cameraApi.fetchCamList(1, 3001, 1, new ApiCallback<CamListCmdBean>() {
                @Override
                protected void onFailure(Throwable error) {
                    // Even on failure, the flag is set to video mode and the settings screen opens
                    // after the error tip.
                    if (timerDisposable != null)
                        timerDisposable.dispose();
                    AppConstants.isVideoMode = true;
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }

                @Override
                protected void onSuccess(CamListCmdBean result) {
                    if (timerDisposable != null)
                        timerDisposable.dispose();
                    AppConstants.isVideoMode = true;
                    showTip(getResources().getString(R.string.dash_setting_toast), TipDialog.TYPE.SUCCESS);
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            });

        }
    }

    private void takeSnapshot() {
        // Without recording, a photo (command 1001) is taken only in photo mode. In video mode
        // nothing happens. While recording, command 2017 is sent only when
        // AppConstants.captureWhileRecording is true.
        if (!isRecording) {
            //photo mode
            if (!AppConstants.isVideoMode) {
                showLoading(getResources().getString(R.string.mStar_dash_setting_capture));
                cameraApi.fetchPhoto(1, 1001, new ApiCallback<NovaCamPhotoBean>() {
                    @Override
                    protected void onFailure(Throwable error) {
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        Logger.debug("ltnq", String.valueOf(error));
                    }

                    @Override
                    protected void onSuccess(NovaCamPhotoBean result) {
                        showTip(getResources().getString(R.string.dash_hi_setting_capture), TipDialog.TYPE.SUCCESS);
                    }
                });
            }
        } else {
            if (AppConstants.captureWhileRecording) {
                showLoading(getResources().getString(R.string.cam_album_loading));
                cameraApi.fetchCamCommandList(1, 2017, new ApiCallback<CamListCmdBean>() {
                    @Override
                    protected void onFailure(Throwable error) {
                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                    }

                    @Override
                    protected void onSuccess(CamListCmdBean result) {
                        showTip(getResources().getString(R.string.dash_hi_setting_capture), TipDialog.TYPE.SUCCESS);
                    }
                });
            }
        }
    }

    /**
     * 获取摄像机状态
     */
    private void loadCameraStatus() {
        // Five independent requests start here, and their replies can arrive in any order. This
        // one (3031 with "all") stores the menu list in CalveRelApplication.novaSettingMenus and
        // sets the support flags.
        cameraApi.fetchNovaCam(1, 3031, "all", new ApiCallback<NovaCamBean>() {
            @Override
            protected void onFailure(Throwable error) {

            }

            @Override
            protected void onSuccess(NovaCamBean result) {
                CalveRelApplication.novaSettingMenus = result.getItem();
                // Once a 3028 item is seen, later items cannot disable the post-record button
                // again. For items 2002, 3028, 1001: the first disables it and enables resolution,
                // the second enables it, the third leaves it enabled.
                for (NovaCamSettingBean dc : result.getItem()) {
                    if (dc.getCmd() == 3028) {
                        supportsPostRecord = true;
                        mPicInPic.setEnabled(true);
                        mTvLiveText.setTextColor(getResources().getColor(R.color.black));
                    } else if (!supportsPostRecord) {
                        mPicInPic.setEnabled(false);
                        mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
                    }
                    if (dc.getCmd() == 2002) {
                        supportsResolution = true;
                        mResolution.setEnabled(true);
                        mLiveResolution.setTextColor(getResources().getColor(R.color.black));

                    }
                }
            }


        });

        cameraApi.fetchCamGet(1, 3014, new ApiCallback<NovaCamGetBean>() {
            @Override
            protected void onFailure(Throwable error) {
            }

            @Override
            protected void onSuccess(NovaCamGetBean result) {
                List<String> cmdList = result.getCmd();
                List<String> statusList = result.getStatus();
                // Each command code is matched against its status at the same index. 2001 sets the
                // recording UI, 2002 the resolution, 2003 the loop time and 2007 the mic.
                for (int i = 0; i < cmdList.size(); i++) {
                    //record state
                    if (cmdList.get(i).equals("2001")) {
                        // Status "1" keeps isRecording true and fetches the elapsed time. Any
                        // other status clears it.
                        if (statusList.get(i).equals("1")) {
                            showRecordingUi();
                            loadRecordedTime();
                        } else {
                            isRecording = false;
                            resetRecordingUi();
                        }
                    }
                    //resolution
                    if (cmdList.get(i).equals("2002")) {
                        // The status is an index into cam_settings_resolution_z. For example, "2"
                        // selects the third entry for both labels and becomes resolutionIndex.
                        mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(Integer.parseInt(statusList.get(i))));
                        tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(Integer.parseInt(statusList.get(i))));
                        resolutionIndex = Integer.parseInt(statusList.get(i));
                    }
                    //LoopTime
                    if (cmdList.get(i).equals("2003")) {
                        // The status selects a cam_loop_time_z entry, which is multiplied by 10.
                        // For example, status "1" with entry "3" gives 30.
                        loopTime = Integer.parseInt(Arrays.asList(getResources().getStringArray(R.array.cam_loop_time_z)).get(Integer.parseInt(statusList.get(i)))) * 10;
                        Log.d("ltnq loop", String.valueOf(Integer.parseInt(statusList.get(i))));
                    }
                    //mic on off
                    if (cmdList.get(i).equals("2007")) {
                        if (statusList.get(i).equals("1")) {
                            micOn = true;
                            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
                            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
                        } else {
                            micOn = false;
                            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
                        }
                    }
                    // Every pair is cached, not only the four handled above, so later reads of
                    // "2003" and "3028" see the camera's values.
                    settings.putString(cmdList.get(i), statusList.get(i));
                }
            }
        });

        cameraApi.fetchCamVersion(1, 3012,  new ApiCallback<CamVersionBean>() {
            @Override
            protected void onFailure(Throwable error) {
            }

            @Override
            protected void onSuccess(CamVersionBean result) {
                // The version string goes into the static AppConstants.CamSettingValues for other
                // screens.
                AppConstants.CamSettingValues.firmwareVersion = result.getString();
            }
        });

        cameraApi.fetchSdCard(1, 3017,  new ApiCallback<NovaCamSDBean>() {
            @Override
            protected void onFailure(Throwable error) {
            }

            @Override
            protected void onSuccess(NovaCamSDBean result) {
                // The value is parsed as a long and formatted as a byte size into the static
                // sdCapacityText.
                sdCapacityText = ByteFormatter.format(Long.parseLong(result.getValue()));
            }
        });

        cameraApi.fetchResolution(1, 3030,  new ApiCallback<CamResolutionBean>() {
            @Override
            protected void onFailure(Throwable error) {
                Log.e("ltnq", error.toString());
            }

            @Override
            protected void onSuccess(CamResolutionBean result) {
                // Each item becomes size, " P" and frame rate. For example, size 1080 at 30 gives
                // "1080 P30". The array length equals the item count.
                resolutionItems = new String[result.getItem().size()];
                for (int i = 0; i < result.getItem().size(); i++) {
                    resolutionItems[i] = result.getItem().get(i).getSize() + " P" + result.getItem().get(i).getFrameRate();
                }
            }
        });

    }
    /**
     * 切换拍照/录像模式
     */
    private void toggleCameraMode() {
        // Refused while recording, and refused unless the stream URL contains "http:". The UI and
        // isVideoMode change before the camera answers, and setCameraMode restarts the preview
        // only on success.
        if (!isRecording) {
            if (fileBrowseUrl.contains("http:")) {
                if (AppConstants.isVideoMode) {//switch to photo mode
                    showLoading(getResources().getString(R.string.cam_album_settings));
                    // Mode 0 is sent for the switch to photo. The record and resolution controls
                    // are greyed, the snapshot label turns white and the chronometers stop.
                    setCameraMode(0);
                    resetRecordingUi();
                    isRecording = false;
                    // The preview is released here. setCameraMode's success callback starts it
                    // again through playVideo.
                    video_view.release();
                    mTvModel.setDrawableTop(mTvModel, R.mipmap.domestic_live_switch_photo);
                    ijk_record.setTextColor(getResources().getColor(R.color.mask_color));
                    mLiveResolution.setTextColor(getResources().getColor(R.color.mask_color));
                    tvSnapshot.setTextColor(getResources().getColor(R.color.white));
                    mRecord.setEnabled(false);
                    mResolution.setEnabled(false);
                    stopTimers();
                    AppConstants.isVideoMode = !AppConstants.isVideoMode;
                } else {
                    showLoading(getResources().getString(R.string.cam_album_settings));
                    // Mode 1 is sent for the switch to video. The record button is re-enabled and
                    // the snapshot label is greyed.
                    setCameraMode(1);
                    isRecording = false;
                    video_view.release();
                    mTvModel.setDrawableTop(mTvModel, R.mipmap.domestic_live_switch_recording);
                    ijk_record.setTextColor(getResources().getColor(R.color.black));
                    tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                    mRecord.setEnabled(true);
                    Log.d("ltnq fbl", String.valueOf(supportsResolution));
                    // Every branch below enables the resolution button and turns its label black,
                    // whatever the two support flags hold.
                    if (supportsPostRecord) {
                        if (supportsResolution) { //video resolution
                            mResolution.setEnabled(true);
                            mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            mResolution.setEnabled(true);
                            mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                        }
                    } else {
                        //没有前后录
                        mResolution.setEnabled(true);
                        mLiveResolution.setTextColor(getResources().getColor(R.color.black));
                    }

                    AppConstants.isVideoMode = true;
                }
            } else {
                ToastUtil.showShort(getResources().getString(R.string.not_supported));
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
        }
    }
    private void setCameraMode(int mode) {
        // Sends command 3001 with the mode. Only success restarts playback through playVideo.
        cameraApi.fetchCamListPaged(1, 3001, mode, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable error) {
                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
            }

            @Override
            protected void onSuccess(CamListCmdBean result) {
                showTip(getResources().getString(R.string.dash_setting_toast), TipDialog.TYPE.SUCCESS);
                playVideo();
            }
        });
    }
    /**
     * ijk_record
     */
    private void toggleRecording() {
        // Needs an SD card. In photo mode it returns without a message.
        if (!AppConstants.sdCardInserted) {
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
            return;
        }
        if (!AppConstants.isVideoMode) { //photo mode
            return;
        }
        if (isRecording) {
            // Stop: the icons switch to "start" and the chronometers stop right away. Command 2001
            // with 0 is sent, and isRecording is flipped before the camera answers.
            showLoading(getResources().getString(R.string.cam_album_loading));
            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video); // The icon has changed
            mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
            setRecordState(0, true); // stop record
            stopTimers();
            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
            ijk_record.setText("录制");
            isRecording = !isRecording;
        } else {


            showLoading(getResources().getString(R.string.cam_album_loading));
            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video); //The icon has changed
            mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);

            // Start: command 2001 with 1 is sent. The loop countdown starts at once from the
            // cached "2003" value, which defaults to "1" when it was never cached.
            setRecordState(1, true); // start record
            tvSnapshot.setTextColor(getResources().getColor(R.color.white));
            ijk_record.setText("停止");
            loopTime = Integer.parseInt(Arrays.asList(getResources().getStringArray(R.array.cam_loop_time_z)).get(Integer.parseInt(settings.getString("2003", "1"))))*10;
            // A loop time of 0 starts no countdown.
            if (loopTime != 0) {
                scheduleLoopRecording(loopTime);
            }
            isRecording = true;

        }
    }

    /**
     * 切换麦克风
     */
    private void toggleMic() {
        // The icons switch and micOn flips before command 2007 is sent. setMicState's callbacks do
        // nothing, so the UI keeps the new state whatever the reply.
        if (micOn) {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
            setMicState(0);
            // The record button is selected while the mic is off and deselected when it is back
            // on.
            ijk_record.setSelected(true);
            micOn = !micOn;
        } else {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
            setMicState(1);
            ijk_record.setSelected(false);
            micOn = true;

        }
    }
    private void setMicState(int status) {
        // Sends command 2007 with 0 or 1. Both callbacks are empty.
        cameraApi.fetchCamListPaged(1, 2007, status, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable error) {

            }

            @Override
            protected void onSuccess(CamListCmdBean result) {

            }
        });
    }

    /**
     * 切换前后录
     */
    private void showPostRecordDialog() {

        // The preselected item comes from the cached "3028" value, or "1" when none is cached.
        // Only the first four entries of cam_settings_post_record are offered, and the chosen
        // index goes to applyPostRecord.
        if (supportsPostRecord) {
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.cam_settings_post_record));
            postRecordIndex = Integer.parseInt(settings.getString("3028", "1"));
            PopupDialog.Builder dialog = new PopupDialog.Builder(this);
            dialog.setCancelable(Boolean.TRUE);
            dialog.setWidth(600);
            dialog.setItems(new String[]{list.get(0), list.get(1), list.get(2), list.get(3)}, postRecordIndex, (which, tag) -> applyPostRecord(which, tag)).show();
        } else {
            ToastUtil.showShort("不支持!");
        }

    }
    /**
     * Preselected item of the post-record popup, refreshed from the cache each time the popup
     * opens.
     */
    private int postRecordIndex = 0;
    private void applyPostRecord(int which, String tag) {
        showLoading(getResources().getString(R.string.cam_album_settings));
        // Sends command 3028 with the chosen index. It is cached only on success, so the next
        // popup preselects the value the camera accepted.
        cameraApi.fetchCamList(1, 3028, which, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable error) {

                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
            }

            @Override
            protected void onSuccess(CamListCmdBean result) {
                settings.putString("3028", String.valueOf(which));
                showTip(getResources().getString(R.string.dash_setting_toast), TipDialog.TYPE.SUCCESS);
            }
        });
    }

    private void showDeviceDialog() {
        // Confirming this dialog finishes the activity. LiveHandler shows it for message code 8.
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.show(confirmDialog, false, R.string.dialog_activity_title, R.string.dash_hi_setting_device, this::finish);
    }

    private void showVideoResolutionDialog() {
        // Refused while recording. When the camera lists 3028 but not 2002, a message is shown
        // instead of the popup. The choice goes to applyVideoResolution.
        if (!isRecording) {//not start recording
            if (supportsPostRecord && !supportsResolution) {
                ToastUtil.showShortRes(R.string.dash_hi_setting_device);
            } else {
                PopupDialog.Builder dialog = new PopupDialog.Builder(this);
                dialog.setWidth(700);
                dialog.setHeight(580);
                dialog.setItems(resolutionItems, resolutionIndex, (which, tag) -> applyVideoResolution(which, tag)).show();
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
        }
    }
    private void showPhotoResolutionDialog() {
        //video mode
        if (AppConstants.isVideoMode) {
            if (!isRecording) {
                if (!supportsPostRecord) {
                    tvRes.setExpanded(getApplicationContext(), tvRes, true);
                    PopupDialog.Builder dialog = new PopupDialog.Builder(this);
                    dialog.setPopupCallback(new PopupCallback() {
                        @Override
                        public void onDismiss() {
                            tvRes.setExpanded(getApplicationContext(), tvRes,false);
                        }

                        @Override
                        public void onShow() {

                        }
                    });
                    dialog.setWidth(600);
                    dialog.setHeight(580);
                    dialog.setItems(resolutionItems, resolutionIndex, (which, tag) -> applyPhotoResolution(which, tag)).show();
                } else {
                    ToastUtil.showShort("不支持");
                }

            } else {
                ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
            }
        } else {
            ToastUtil.showShort("拍照模式下不支持");
        }

    }

private void toggleFullscreen() {
    // While recording, the elapsed time is fetched again with command 2016. The reply restarts
    // both chronometers and a countdown for the rest of the loop. For example, loopTime 60 and
    // reply "25" show 00:25 and schedule 35 ticks.
    if (isRecording) {
        if (timerDisposable != null && !timerDisposable.isDisposed())
            timerDisposable.dispose();
        cameraApi.fetchSdCard(1, 2016, new ApiCallback<NovaCamSDBean>() {
            @Override
            protected void onFailure(Throwable error) {

            }

            @Override
            protected void onSuccess(NovaCamSDBean result) {
                recordedSeconds = Integer.parseInt(result.getValue());
                startTimers(recordedSeconds);
                // The current countdown is disposed just before the replacement is scheduled, so
                // only the new one can fire.
                if (timerDisposable != null)
                    timerDisposable.dispose();

                if (loopTime != 0)
                    scheduleLoopRecording(loopTime - recordedSeconds);
                Log.d("ltnq have", String.valueOf(recordedSeconds));

            }
        });
    }
    // isPortrait is true while in portrait, so this branch switches to landscape and clears it.
    if (isPortrait) {
        // The fullscreen flag, sensor landscape orientation and a frame filling the screen give
        // the landscape view. Both visibility helpers run while isPortrait is still true, so they
        // also set linear_rec.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setHeaderVisibility(View.GONE);
        setControlsVisibility(View.VISIBLE);
        // resetRecordingUi hides the record row and stops the chronometers. While recording, the
        // chronometers restart from the stored recordedSeconds.
        resetRecordingUi();
        if (isRecording) {
            mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
            startTimers(recordedSeconds);
        } else {
            mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
        }
        isPortrait = !isPortrait;
    } else {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The saved height is restored only when initView stored a nonzero value.
        if (savedFrameHeight != 0) {
            frameLayout.getLayoutParams().height = savedFrameHeight;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // These helpers now see isPortrait false, so they leave linear_rec to showRecordingUi.
        setHeaderVisibility(View.VISIBLE);
        setControlsVisibility(View.GONE);
        // showRecordingUi always sets the stop icons, so the lines below set the portrait icon
        // again from isRecording.
        showRecordingUi();
        if (isRecording) {
            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
            startTimers(recordedSeconds);
        } else {
            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        }
        isPortrait = true;
    }

}

    /**
     * Shows or hides the landscape overlay: head, bottom bar and mic column. linear_rec follows
     * only while isPortrait is true.
     */
    private void setControlsVisibility(int visibility) {
        mLinearHead.setVisibility(visibility);
        mLinearBottom.setVisibility(visibility);
        mMic_pic.setVisibility(visibility);
        if (isPortrait){
            linear_rec.setVisibility(visibility);
        }

    }

    /**
     * 显示/隐藏控件
     */
    private void toggleControls() {
        // In portrait, only mLive slides to and from the bottom. In landscape, the mic column,
        // head and bottom bar animate to the side, top and bottom. Each animation takes 300 ms.
        if (isPortrait) {
            if (controlsVisible) {
                AnimationHelper.getInstance().hideToBottom(mLive, 300);
                controlsVisible = !controlsVisible;
            } else {
                AnimationHelper.getInstance().showFromBottom(mLive, 300);
                controlsVisible = true;
            }
        } else {
            if (controlsVisible) {
                AnimationHelper.getInstance().hideToSide(mMic_pic, 300);
                AnimationHelper.getInstance().hideToTop(mLinearHead, 300);
                AnimationHelper.getInstance().hideToBottom(mLinearBottom, 300);
                controlsVisible = !controlsVisible;
            } else {
                AnimationHelper.getInstance().showFromSide(mMic_pic, 300);
                AnimationHelper.getInstance().showFromTop(mLinearHead, 300);
                AnimationHelper.getInstance().showFromBottom(mLinearBottom, 300);
                controlsVisible = true;
            }
        }
    }
    private void showRecordingUi() {
        // While recording, the record row is always shown. Otherwise it is shown only in portrait
        // (isPortrait true).
        if (isRecording) {
            if (AppConstants.isVideoMode) {
                ijk_record.setText("停止");
            }
            linear_rec.setVisibility(View.VISIBLE);
        } else {
            if (isPortrait) {
                linear_rec.setVisibility(View.VISIBLE);
            }
        }
        // Whatever the branch above does, the snapshot label turns white and both record buttons
        // get the stop icon.
        tvSnapshot.setTextColor(getResources().getColor(R.color.white));
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);

    }

    private void resetRecordingUi() {
        // Also stops the chronometers and disposes the loop countdown, so every UI reset ends the
        // running countdown as well.
        linear_rec.setVisibility(View.GONE);
        tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
        ijk_record.setText("录制");
        stopTimers();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

    }

    /**
     * Hides or shows the portrait-only parts: app bar, function panel and the fullscreen row.
     * linear_rec follows only while isPortrait is true.
     */
    private void setHeaderVisibility(int visibility) {
        app_bar.setVisibility(visibility);
        mFunction.setVisibility(visibility);
        mLive.setVisibility(visibility);
        if (isPortrait){
            linear_rec.setVisibility(visibility);
        }

    }
    private void applyPhotoResolution(int which, String tag) {
        // Sends command 2002 with the index. On success, both labels take the
        // cam_settings_resolution_z entry at that index and resolutionIndex is updated.
        showLoading(getResources().getString(R.string.cam_album_settings));
        cameraApi.fetchCamList(1, 2002, which, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable error) {

                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
            }

            @Override
            protected void onSuccess(CamListCmdBean result) {

                mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(which));
                tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(which));
                showTip(getResources().getString(R.string.dash_setting_toast), TipDialog.TYPE.SUCCESS);
                resolutionIndex = which;
            }
        });
    }

    private void applyVideoResolution(int which, String tag) {
        // Same command and update as applyPhotoResolution. Only the order of the tip and the label
        // updates differs.
        showLoading(getResources().getString(R.string.cam_album_settings));
        cameraApi.fetchCamList(1, 2002, which, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable error) {

                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
            }

            @Override
            protected void onSuccess(CamListCmdBean result) {
                showTip(getResources().getString(R.string.dash_setting_toast), TipDialog.TYPE.SUCCESS);
                resolutionIndex = which;
                mResolutionText.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(which));
                tvRes.setText(Arrays.asList(getResources().getStringArray(R.array.cam_settings_resolution_z)).get(which));
            }
        });
    }

    private void startTimers(int i) {
        // The base is moved back by i seconds, so the chronometer starts showing i. For example, i
        // = 90 shows 01:30 and counts on.
        mTimer.setBase(SystemClock.elapsedRealtime() + i * -1000);
        mTimer.start();
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime() + i * -1000);
        mLiveVideoTimeH.start();
    }

    private void stopTimers() {
        // Setting the base to now before stopping leaves both chronometers showing 00:00.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.stop();
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime());
        mLiveVideoTimeH.stop();
    }

    private void startServices() {
        // The Wi-Fi monitor and message services are started on each onStart.
        Intent intService = new Intent(this, WiFiMonitorService.class);
        intService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intService);
        Intent intentMessageService = new Intent(this, NovaMessageService.class);
        intentMessageService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intentMessageService);
    }

    private void stopServices() {
        // Called only from exitActivity, so the services keep running after other ways of leaving
        // this screen.
        stopService(new Intent(this, WiFiMonitorService.class));
        stopService(new Intent(this, NovaMessageService.class));
    }

    private void scheduleLoopRecording(int duration) {
        // Emits once per second for duration ticks, mapped to the remaining count. For example,
        // duration 35 emits 35 down to 1 and then completes. A duration of 0 completes at once.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(duration)
                .map(aLong -> duration - aLong)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The newest subscription replaces the stored one, so later dispose calls
                        // reach the latest chain.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("ltnq onNext", String.valueOf(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopTimers();
                    }

                    @Override
                    public void onComplete() {
                        // At the end of each period, both chronometers restart from 0 and a full
                        // loopTime countdown begins. This repeats until the subscription is
                        // disposed.
                        startTimers(0);
                        scheduleLoopRecording(loopTime);

                    }
                });
    }
    private void restartLoopTimer() {
        // Recomputes loopTime from the cached "2003" value, which defaults to "1". While recording
        // with both values nonzero, it schedules the rest of the loop. For example, 60 and 25 give
        // 35.
        loopTime = Integer.parseInt(Arrays.asList(getResources().getStringArray(R.array.cam_loop_time_z)).get(Integer.parseInt(settings.getString("2003", "1"))))*10;
        if (isRecording) {
            if (recordedSeconds == 0 || loopTime == 0) {
                return;
            }
            scheduleLoopRecording(loopTime - recordedSeconds);
            Log.d("ltnq loop-have", String.valueOf(loopTime - recordedSeconds));
        }
    }

    private void exitActivity() {
        // The services are stopped before finishing. Back in portrait and the ijk_back button both
        // come here.
        stopServices();
        finish();
    }

/**
 * Static and holds the activity only through a WeakReference. Code 1 marks recording, shows its
 * UI, sends command 2001 with 1 without a tip and fetches the elapsed time. Code 2 clears
 * recording and resets the UI. Code 8 shows the device dialog.
 */
public static class LiveHandler extends Handler {
    WeakReference<LiveNovaActivity> activityRef;

    LiveHandler(LiveNovaActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MESSG_WHAT_START:
                activityRef.get().isRecording = true;
                activityRef.get().showRecordingUi();
                activityRef.get().setRecordState(1, false);
                activityRef.get().loadRecordedTime();
                break;

            case MESSG_WHAT_STOP:
                activityRef.get().isRecording = false;
                activityRef.get().resetRecordingUi();
                break;

            case MESSG_WHAT_WIRE_TIMEOUT:
                activityRef.get().showDeviceDialog();
                break;

        }
    }
}

    private void loadRecordedTime() {
        // Sends command 2016 and parses the reply value as elapsed seconds for both chronometers.
        // The loop countdown is not touched here.
        cameraApi.fetchSdCard(1, 2016, new ApiCallback<NovaCamSDBean>() {
            @Override
            protected void onFailure(Throwable error) {

            }

            @Override
            protected void onSuccess(NovaCamSDBean result) {

                recordedSeconds = Integer.parseInt(result.getValue());
                startTimers(recordedSeconds);
                Log.d("ltnq have", String.valueOf(recordedSeconds));
            }
        });
    }
}
