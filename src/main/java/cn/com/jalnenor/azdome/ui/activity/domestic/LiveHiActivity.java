/*
 * Runs a live-view screen for a camera reached over HTTP: it plays the stream URL from the intent
 * in an IjkVideoView and sends the commands behind the record, snapshot, microphone, resolution,
 * camera-switch, gallery and settings buttons. Queries in initView and onStart copy SD card,
 * recording and setting values into static fields of AppConstants, CalveRelApplication and
 * CalveRelSettingsPresenter. Socket events arrive through RxBus in rxBusEvent and become numbered
 * messages for LiveHandler. Two Chronometers show recording time synced from the camera's counter,
 * and an RxJava countdown restarts them at each segment boundary. toggleOrientation swaps the
 * portrait and landscape control sets.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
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

import app.net.CamApi;
import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.calverel.hisettings.CalveRelSettingsPresenter;
import app.util.FeatureChecker;
import app.util.HiFileParser;
import app.calverel.hi.ui.popup.PopupDialog;
import app.calverel.hi.ui.popup.callback.PopupCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiSocketMessage;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.DialogActivity;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LiveHiActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {

    // ---- 控件绑定 ----
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.live_horizontal_screen)
    LinearLayout mHorizontal;
    @BindView(R.id.live_vertical_screen)
    LinearLayout mVertical;
    @BindView(R.id.ijk_settings)
    RelativeLayout mSettings;
    @BindView(R.id.cv_live)
    LinearLayout mLive;
    @BindView(R.id.progress)
    ImageView mProgress;
    @BindView(R.id.iv_microphone)
    ImageView mMicImage;
    @BindView(R.id.cv_live_switch)
    CardView mSwitch;
    @BindView(R.id.cv_live_galley)
    CardView mGalley;
    @BindView(R.id.cv_live_resolution)
    CardView mResolution;
    @BindView(R.id.cv_live_record)
    CardView mRecord;
    @BindView(R.id.tv_model)
    TextImageView mTvModel;
    @BindView(R.id.cv_live_pic_in_pic)
    CardView mPicInPic;
    @BindView(R.id.tv_live_snap)
    TextImageView mTvLiveText;
    @BindView(R.id.cl_live_function)
    ConstraintLayout mFunction;
    @BindView(R.id.live_back)
    LinearLayout mLiveBack;
    @BindView(R.id.tv_live_time)
    TextView mTimer_no;
    @BindView(R.id.tv_live_time_h)
    TextView mTimer_no_h;
    @BindView(R.id.cv_live_mic_v)
    CardView mVoice;
    @BindView(R.id.iv_vlc_sd_card)
    ImageView ijk_img_sd;
    @BindView(R.id.tv_vlc_sd_card_no)
    TextImageView ijk_img_sd_no;
    @BindView(R.id.tv_live_resolution_h)
    TextImageView mLiveResolution;
    @BindView(R.id.tv_live_record_h)
    TextImageView mLiveRecordH;
    @BindView(R.id.tv_live_time_v_h)
    Chronometer mLiveVideoTimeH;
    @BindView(R.id.tv_live_time_v)
    Chronometer mTimer;
    @BindView(R.id.video_view)
    IjkVideoView video_view;
    @BindView(R.id.ijk_mic_pic)
    LinearLayout mMic_pic;
    @BindView(R.id.linear_rec)
    LinearLayout linear_rec;
    @BindView(R.id.ijk_img_set_mic)
    TextImageView ijk_voice;
    @BindView(R.id.ijk_img_record)
    TextImageView ijk_record;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.ll_live_head)
    LinearLayout mLinearHead;
    @BindView(R.id.ll_live_bottom)
    LinearLayout mLinearBottom;
    @BindView(R.id.mpopu_tv_resolution)
    TextView mResolutionText;
    @BindView(R.id.ll_live_shot)
    LinearLayout liveSnapshot;
    @BindView(R.id.tv_live_snap)
    TextImageView tvSnapshot;
    @BindView(R.id.tv_res)
    TextImageView tvRes;

    // ---- 业务状态 ----
    private String fileBrowseUrl;
    /**
     * Created in initData. It holds the "Domestic" flag and the REC_SPLIT_TIME segment length in
     * seconds. The initData callback writes that length and syncRecordTime reads it back, so the
     * stored value can come from an earlier run until the new reply arrives.
     */
    private SharedPrefs prefs;
    /**
     * True while the portrait layout is shown. toggleOrientation flips it. It decides whether the
     * back key exits or returns to portrait, which control set toggleOverlay animates, and whether
     * linear_rec is touched by the visibility helpers.
     */
    private boolean isPortrait = true;
    /**
     * Portrait height of the video frame, read in initView before any rotation. The landscape
     * switch overwrites the layout params with MATCH_PARENT, so this copy is the only way back. If
     * it is 0, returning to portrait keeps the full height.
     */
    private int frameHeight = 0;
    /**
     * Every camera request in this screen goes through this client, and each result comes back
     * through an ApiCallback onSuccess or onFailure. Those callbacks update views and the fields
     * below.
     */
    private CamApiClient camApi = new CamApiClient();
    /**
     * Empty until fetchResolutions replaces the array with the camera's list. The fixed 1080P30
     * path keeps it empty.
     */
    private String[] resolutions = new String[0];
    /**
     * Starting value fed into the one-second delay after a failed snapshot reply. Only the
     * completion of that delay matters, not the values it emits.
     */
    protected int captureCountdown = 1;
    /**
     * Gate for onCaptureClicked. It is cleared before the "trigger" request and set again on a
     * success reply, or one second after an error reply. This keeps a second snapshot from
     * starting while the first is pending.
     */
    private boolean captureReady = true;
    /**
     * Allows one extra video_view.refresh on the first error state. It is also cleared just before
     * leaving for the settings screen.
     */
    private boolean shouldRefreshVideo = true;
    /**
     * True until initPlayer has added this activity as a state listener. initPlayer runs from
     * initData, onResume and after each error state, and the flag keeps the registration to one.
     */
    private boolean listenerAdded = true;
    /**
     * Decides whether the record button sends "stop" or "start", blocks the resolution popup, and
     * makes toggleOrientation re-sync the timers. The SD status reply, the onStart "start" query,
     * sendRecordCommand, the socket start and stop messages and onSettingsClicked all write it.
     */
    private boolean isRecording = true;
    /**
     * Read only in onPlayStateChanged. Together with AppConstants.recordFlag it decides whether
     * the flash animation is loaded once playback is running.
     */
    private boolean showFlash = false;
    /**
     * Shared by both orientations and not reset on rotation. After a rotation the first tap can
     * therefore hide controls that were just made visible.
     */
    private boolean controlsVisible = true;
    /**
     * Set from the BLACK_VIEW reply: "OFF" sets it. While it is set, the camera-switch button
     * shows a warning instead of switching.
     */
    private boolean picInPicDisabled = false;
    /**
     * Set and cleared by the socket emergency begin and end messages (handler codes 5 and 6).
     * While it is set, camera switching and opening settings show a warning instead.
     */
    private boolean emergencyActive = false;
    /**
     * Makes the loading dialog from initView close only on the first playing state. Later playing
     * states after a player rebuild leave dialogs alone.
     */
    private boolean firstPlaying = false;
    /**
     * Local copy of the camera's AUDIO state. onMicClicked reads it to choose between sending "0"
     * and "1". updateMicIcon and the replies in onMicClicked write it.
     */
    private boolean micOn = true;
    private String previewCamId;
    /**
     * MEDIAMODE value read just before the capability list. fetchResolutions compares each list
     * entry with it to find selectedIndex.
     */
    private String currentResolution;
    /**
     * Segment length in seconds, 0 until the REC_SPLIT_TIME reply maps 1MIN, 3MIN or 5MIN. Each
     * finished countdown starts the next one with this length.
     */
    private int splitSeconds = 0;
    /**
     * Last recordTimeCouter value read in toggleOrientation. The rotation code restarts the
     * chronometers from it, so until the new reply arrives they show the value from the previous
     * rotation.
     */
    private int recordedSeconds = 0;
    /**
     * Position in resolutions of the active MEDIAMODE. It is the checked item in the popup, and
     * onResolutionChanged ignores a pick of the same index.
     */
    private int selectedIndex = 0;
    // position of the current reply within each concatenated settings request
    private int wifiStep = 0;
    /**
     * Counts replies for both applyCameraStatus (statusGroup from loadCameraSettings) and
     * applyPreviewSettings (previewGroup from onSettingsClicked). Each caller resets it to 0 just
     * before its group subscribes.
     */
    private int cameraStep = 0;
    /**
     * Counts replies of codecGroup in applyCodecSettings.
     */
    private int deviceStep = 0;
    /**
     * LiveHandler built in initData. rxBusEvent only posts codes to it, and the UI work for each
     * socket event runs later in handleMessage.
     */
    private Handler handler;
    /**
     * Subscription of the current segment countdown. startCountdown replaces it on each subscribe.
     * resetRecordingUi, toggleOrientation and onDestroy dispose it so that its onComplete cannot
     * restart the timers.
     */
    private Disposable timerDisposable;
    /**
     * Activity-scoped HiViewModel. Its current LiveData carries the microphone state from the
     * AUDIO reply in applyCameraStatus to the observer set in initView.
     */
    private HiViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Registers with RxBus so socket events reach rxBusEvent, creates the handler those events
     * post to, reads the stream URL and starts the player. It then asks for the segment length and
     * the resolution list. Both requests are asynchronous, so splitSeconds and resolutions keep
     * their defaults until the replies arrive.
     */
    @Override
    protected void initData() {
        super.initData();
        RxBus.getDefault().register(this);
        handler = new LiveHandler(this);
        prefs = new SharedPrefs(CalveRelApplication.getContext(), true);
        // "Domestic" values 1 and 2 switch isDomesticChannel on. It is never cleared here, so other
        // values keep whatever was set before.
        int model = prefs.getInt("Domestic", 0);

        Log.d("trace Version", String.valueOf(model));
        if (model == 1 || model == 2) {
            AppConstants.isDomesticChannel = true;
        }
        // The URL may be null when the extra is missing. startPlayback and the camera-switch path
        // skip null, but initPlayer passes it on as it is.
        fileBrowseUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        initPlayer();
        // The reply is parsed with HiFileParser.parseValue. Until it arrives splitSeconds is 0,
        // which startCountdown treats as an unknown segment length.
        camApi.fetchHiByName("REC_SPLIT_TIME", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // Only 1MIN, 3MIN and 5MIN are mapped, to 60, 180 and 300 seconds. Any other
                // value leaves splitSeconds and the stored preference unchanged. syncRecordTime
                // reads the stored seconds back.
                switch (HiFileParser.parseValue(s)) {
                    case "1MIN":
                        splitSeconds = 60;
                        prefs.putString("REC_SPLIT_TIME", "60");
                        break;
                    case "3MIN":
                        splitSeconds = 180;
                        prefs.putString("REC_SPLIT_TIME", "180");
                        break;
                    case "5MIN":
                        splitSeconds = 300;
                        prefs.putString("REC_SPLIT_TIME", "300");
                        break;
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
            }
        });
        // syncRecordTime at the end of initView requests the list again. Each reply replaces
        // resolutions and selectedIndex, so the later reply decides what the popup shows.
        fetchResolutions();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(
                R.color.domestic_main_red).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be read here, while the frame still has its portrait height from the layout.
        // Landscape mode overwrites these params.
        frameHeight = frameLayout.getLayoutParams().height;
        mSwitch.setEnabled(false);
        firstPlaying = false;
        // This dialog stays up until onPlayStateChanged sees the first playing state (3) and hides
        // it.
        showLoading(getResources().getString(R.string.loading));
        // Models accepted by FeatureChecker.isHiModel hide both chronometers. startTimers still
        // runs them, so only their visibility changes.
        if (FeatureChecker.isHiModel(AppConstants.deviceModel)) {
            mTimer.setVisibility(View.INVISIBLE);
            mLiveVideoTimeH.setVisibility(View.INVISIBLE);
        }
        mTvModel.setTextColor(getResources().getColor(R.color.mask_color));
        viewModel = ViewModelProviders.of(this).get(HiViewModel.class);
        // previewcamid is parsed from the info reply with HiFileParser.parse into a TreeMap. A
        // failure leaves previewCamId null.
        camApi.fetchInfo(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> map = new TreeMap<>();
                HiFileParser.parse(s, map);
                previewCamId = map.get("previewcamid");
            }

            @Override
            protected void onFailure(Throwable throwable) {

            }
        });
        // The raw sdstatus code is kept in AppConstants.sdStatus because onGalleryClicked and
        // onRecordClicked switch on it later. A failed request leaves the previous value.
        camApi.fetchHiSummary(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> hashMap = new TreeMap<>();
                HiFileParser.parse(s, hashMap);
                String sdStatus = hashMap.get("sdstatus");
                Logger.debug("trace SD卡状态", sdStatus + " 正常");
                AppConstants.sdStatus = sdStatus;
                if (sdStatus != null) {
                    // "0" means no card (sdDetected false), "1" ready, "2" to "4" a card that needs
                    // formatting (sdDetected true). Any other value only updates
                    // AppConstants.sdStatus. onGalleryClicked and onRecordClicked switch on the
                    // same codes.
                    switch (sdStatus) {
                        case "0":
                            AppConstants.sdCardInserted = false;
                            AppConstants.sdDetected = false;
                            isRecording = false;
                            resetRecordingUi();
                            ijk_img_sd.setVisibility(View.GONE);
                            ijk_img_sd_no.setVisibility(View.VISIBLE);
                            ijk_record.setText("录制");
                            ijk_record.setDrawableTop(ijk_record,
                                    R.mipmap.domestic_live_start_video);
                            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                            showTip(getResources().getString(R.string.not_inserted_sd),
                                    TipDialog.TYPE.WARNING);
                            break;
                        case "1":
                            AppConstants.sdCardInserted = true;
                            AppConstants.sdDetected = true;
                            showRecordingUi();
                            ijk_img_sd_no.setVisibility(View.GONE);
                            ijk_img_sd.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                        case "3":
                        case "4":
                            AppConstants.sdCardInserted = false;
                            AppConstants.sdDetected = true;
                            isRecording = false;
                            resetRecordingUi();
                            ijk_img_sd.setVisibility(View.GONE);
                            ijk_img_sd_no.setVisibility(View.VISIBLE);
                            ijk_record.setText("录制");
                            ijk_record.setDrawableTop(ijk_record,
                                    R.mipmap.domestic_live_start_video);
                            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                            showTip(getResources().getString(R.string.dash_hi_setting_format),
                                    TipDialog.TYPE.WARNING);
                            break;
                    }
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {

            }
        });
        // The observer fires each time applyCameraStatus sets the AUDIO value. updateMicIcon skips
        // null, so the LiveData's empty start does not touch the icons.
        viewModel.getCurrent().observe(this, current -> updateMicIcon(current));
        // BLACK_VIEW "OFF" disables the camera-switch button and greys its text. Any other value
        // only clears picInPicDisabled and leaves the button as the layout set it. A failure
        // changes nothing.
        camApi.postPairCommand("NORM_REC", "BLACK_VIEW", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> hashMap = new TreeMap<>();
                HiFileParser.parse(s, hashMap);
                if (Objects.equals(hashMap.get("value"), "OFF")) {
                    picInPicDisabled = true;
                    mPicInPic.setEnabled(false);
                    mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
                } else {
                    picInPicDisabled = false;
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
            }
        });
        // A successful reply is split on commas into AppConstants.capabilities. A null body or a
        // failed request fills the same fixed six-entry list instead.
        camApi.fetchHiInfo(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                if (s != null) {
                    Map map = new TreeMap();
                    HiFileParser.parse(s, map);
                    AppConstants.capabilities = ((String) map.get("capability")).split(",");
                    Logger.debug("trace", "文件列表: " + ((String) map.get("capability")));
                } else {
                    // The fallback list ends with a comma. String.split drops trailing empty
                    // strings, so capabilities gets six entries.
                    AppConstants.capabilities =
                            "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(
                                    ",");
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                AppConstants.capabilities =
                        "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(
                                ",");
            }
        });
        // Starts the chronometers from the camera's recording counter and the countdown to the
        // next segment. It also requests the resolution list again.
        syncRecordTime();
    }

    /**
     * Called from onStart, so it runs again each time the activity comes back. Three concatenated
     * groups read settings into AppConstants.CamSettingValues and
     * CalveRelSettingsPresenter.wifiInfo. Separate calls store the split-time index, the setting
     * menu and the current values into statics. None of the results touch views except the
     * microphone state through viewModel.
     */
    @SuppressLint("CheckResult")
    public void loadCameraSettings(HiViewModel viewModel) {
        // Uses the scalars converter, so each reply reaches the apply methods as a raw string that
        // HiFileParser parses.
        CamApi api =
                RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/",
                        CamApi.class);
        Observable<String> wifiRequest = api.getWifi();
        Observable<String> mediaModeRequest = api.getCamParam("NORM_REC", "MEDIAMODE");
        Observable<String> dormantRequest = api.getCommParam("SCREEN_DORMANT");
        Observable<String> sensitivityRequest = api.getCommParam("GSR_SENSITIVITY");
        Observable<String> ldcRequest = api.getCamParam("NORM_REC", "LDC");
        Observable<String> osdRequest = api.getCamParam("NORM_REC", "OSD");
        Observable<String> audioRequest = api.getCommParam("AUDIO");
        Observable<String> payloadTypeRequest = api.getCamParam("NORM_REC", "ENC_PAYLOAD_TYPE");
        Observable<String> bootSoundRequest = api.getCommParam("BOOTSOUND");
        Observable<String> parkingRequest = api.getCommParam("GSR_PARKING");
        Observable<String> lapseRequest = api.getCommParam("LAPSE_INTERVAL");
        // Observable.concat subscribes to each request only after the previous one completes, so
        // replies come back in this order. The step counters depend on that. A request added here
        // needs a case at the same position in the matching apply method.
        Observable<String> startupGroup = Observable.concat(wifiRequest, mediaModeRequest, dormantRequest, sensitivityRequest);
        Observable<String> statusGroup = Observable.concat(ldcRequest, osdRequest, audioRequest);
        Observable<String> codecGroup = Observable.concat(payloadTypeRequest, bootSoundRequest, parkingRequest, lapseRequest);
        // onStart can run many times. Without this reset a second pass would start at step 5 and
        // match no case, so no setting would be stored.
        wifiStep = 0;
        cameraStep = 0;
        deviceStep = 0;
        // An error in any request ends its whole group. The later requests of that group are not
        // sent, and only a log line is written.
        startupGroup.compose(RxSchedulers.applySchedulers()).subscribe(result -> applyStartupSettings(result),
                throwable -> Logger.error("trace", throwable.toString()));
        statusGroup.compose(RxSchedulers.applySchedulers()).subscribe(
                result -> applyCameraStatus(viewModel, result),
                throwable -> Logger.error("trace", throwable.toString()));
        codecGroup.compose(RxSchedulers.applySchedulers()).subscribe(result -> applyCodecSettings(result),
                throwable -> Logger.error("trace", throwable.toString()));
        // Stores the position of the REC_SPLIT_TIME value in hi_duration_list_en for the settings
        // screen. A failure shows a toast.
        camApi.fetchHiByName("REC_SPLIT_TIME", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                if (HiFileParser.parseValue(s) != null) {
                    List list = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_duration_list_en));

                    // There is no break, so the last matching entry wins.
                    for (int index = 0; list.size() > index; index++) {
                        if (list.get(index).equals(HiFileParser.parseValue(s))) {
                            AppConstants.CamSettingValues.splitTimeIndex = index;
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }
        });
        // A failure only logs, and CalveRelApplication.menuTopics keeps its earlier value.
        camApi.fetchHiSettingList(new ApiCallback<HiSettingListBean>() {
            @Override
            protected void onSuccess(HiSettingListBean hiSettingListBean) {
                if (hiSettingListBean != null) {
                    // A null body keeps the previous menuTopics.
                    CalveRelApplication.menuTopics = hiSettingListBean.getMainTopic();
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                Logger.error("trace", String.valueOf(throwable));
            }
        });
        // A null bean or a failure keeps the earlier CalveRelApplication.currentValues.
        camApi.fetchHiSetting(new ApiCallback<HiGetSettingBean>() {
            @Override
            protected void onSuccess(HiGetSettingBean hiGetSettingBean) {
                if (hiGetSettingBean != null) {
                    CalveRelApplication.currentValues = hiGetSettingBean.getCurrentValues();
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                Logger.error("trace", String.valueOf(throwable));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        tvRes.release();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleOrientation();
            } else {
                unregisterAndExit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        Logger.debug("trace video info", String.valueOf(playState));
        switch (playState) {
            case -1:
                video_view.stopPlayback();
                video_view.release();
                initPlayer();
                if (shouldRefreshVideo) {
                    video_view.refresh();
                    shouldRefreshVideo = false;
                }
                break;
            case 3:
                if (!firstPlaying) {
                    hideLoading();
                    firstPlaying = true;
                }
                hideProgress();
                // The flash animation is loaded only with a card inserted and either
                // AppConstants.recordFlag or showFlash set. If the GIF cannot be loaded, the stack
                // trace is printed and the view keeps its previous drawable.
                if (AppConstants.sdCardInserted) {
                    if (AppConstants.recordFlag || showFlash) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(this.getResources(), R.drawable.flash);
                            gifImageView.setImageDrawable(gifDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
        if (AppConstants.sdCardInserted) {
            showRecordingUi();
        }
        initPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startServices();
        camApi.queryByKey("start", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // Takes the first quoted value after the first 14 characters of the reply. A value
                // ending in "ready" clears sdCardInserted and resets the recording UI. Any other
                // value shows recording.
                String endStr = s.substring(14).split("\"")[1];
                if (endStr.endsWith("ready")) {
                    AppConstants.sdCardInserted = false;
                    AppConstants.sdDetected = true;
                    resetRecordingUi();
                } else {
                    showRecordingUi();
                    isRecording = true;
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                resetRecordingUi();
            }
        });
        // Passes the view model created in initView. The AUDIO reply reaches the microphone icons
        // through it.
        loadCameraSettings(viewModel);
        if (AppConstants.sdCardInserted) {
            showRecordingUi();
        }
        startPlayback();
    }

    @OnClick({
            // isFastClick from the base class throttles settings, camera switch, gallery and
            // record, since each of these starts a camera request chain. Snapshot has its own
            // captureReady gate. Microphone, resolution and orientation taps are not throttled.
            R.id.cv_live_mic_v, R.id.cv_live_pic_in_pic, R.id.ijk_back,
            R.id.cv_live_galley, R.id.cv_live_resolution, R.id.cv_live_record,
            R.id.ijk_settings, R.id.frameLayout, R.id.live_back,
            R.id.tv_live_resolution_h, R.id.tv_live_record_h, R.id.ll_live_mic_h,
            R.id.live_horizontal_screen, R.id.live_vertical_screen, R.id.ll_live_shot_h,
            R.id.tv_live_snap
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.live_back:
            case R.id.live_horizontal_screen:
            case R.id.live_vertical_screen:
                toggleOrientation();
                break;
            case R.id.ijk_back:
                unregisterAndExit();
                break;
            case R.id.ijk_settings:
                if (isFastClick()) {
                    return;
                }
                onSettingsClicked();
                break;
            case R.id.cv_live_mic_v:
            case R.id.ll_live_mic_h:
                onMicClicked();
                break;
            case R.id.cv_live_pic_in_pic:
                if (isFastClick()) {
                    return;
                }
                onPictureInPictureClicked();
                break;
            case R.id.cv_live_galley:
                if (isFastClick()) {
                    return;
                }
                onGalleryClicked();
                break;
            case R.id.tv_live_snap:
            case R.id.ll_live_shot_h:
                onCaptureClicked();
                break;
            case R.id.cv_live_resolution:
            case R.id.tv_live_resolution_h:
                onResolutionClicked();
                break;
            case R.id.cv_live_record:
            case R.id.tv_live_record_h:
                if (isFastClick()) {
                    return;
                }
                onRecordClicked();
                break;
            case R.id.frameLayout:
                toggleOverlay();
                break;
        }
    }

    /**
     * Only hides the spinner when it is visible. onPlayStateChanged calls it on every playing
     * state.
     */
    protected void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new IjkPlayer with AppConstants.LIVE_VIDEO_CONFIG on a SurfaceView and starts
     * fileBrowseUrl. The progress image it shows stays until the next playing state. The screen
     * scale is set after start, and the state listener is added only once across calls through
     * listenerAdded.
     */
    protected void initPlayer() {
        showProgress();
        IjkPlayer mediaPlayer = new IjkPlayer(this);
        mediaPlayer.setVideoConfiguration(AppConstants.LIVE_VIDEO_CONFIG);
        video_view.setPlayerConfig(
                (new PlayerConfig.Builder()).usingSurfaceView().setCustomMediaPlayer(
                        mediaPlayer).build());
        video_view.setUrl(fileBrowseUrl);
        video_view.start();
        video_view.setScreenScale(3);
        if (listenerAdded) {
            video_view.addOnVideoViewStateChangeListener(this);
            listenerAdded = false;
        }
    }

    // ================= Socket 事件 =================

    @RxBusSubscribe(
            code = 9002
    )
    public void rxBusEvent(String socketText) {
        // The socket text is JSON parsed with Gson into HiSocketMessage. Each known event id
        // becomes a handler message code, and unknown ids are ignored. No UI work is done here:
        // LiveHandler.handleMessage performs it on the handler's looper.
        Logger.debug("probe Socket", socketText);
        HiSocketMessage hiSocketMessage = new Gson().fromJson(socketText, HiSocketMessage.class);
        Logger.debug("probe Socket eventid", hiSocketMessage.getEventid());
        switch (hiSocketMessage.getEventid()) {
            case "MD_MOTIONSTATE_CHANGE":
                // Code 9 carries arg1 in obj. handleMessage compares it with "1" to show or reset
                // the recording UI.
                Message msg = new Message();
                msg.what = 9;
                msg.obj = hiSocketMessage.getArg1();
                handler.sendMessage(msg);
                break;
            case "STATEMNG_EMR_BEGIN":
                handler.sendEmptyMessage(5);
                break;
            case "STATEMNG_EMR_END":
                handler.sendEmptyMessage(6);
                break;
            case "AHDMNG_PLUG_CHANGE":
                handler.sendEmptyMessage(7);
                break;
            case "STATEMNG_SYSTEM_REBOOT":
                handler.sendEmptyMessage(1);
                break;
            case "STATEMNG_STOP":
                handler.sendEmptyMessage(4);
                break;
            case "STATEMNG_START":
                handler.sendEmptyMessage(3);
                break;
        }
    }

    /**
     * Paired with hideProgress. initPlayer calls it so the spinner covers each player rebuild.
     */
    protected void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    private void applyStartupSettings(String message) {
        // Steps follow the concat order of startupGroup: 1 is the wifi reply, 2 MEDIAMODE, 3
        // SCREEN_DORMANT, 4 GSR_SENSITIVITY. A fifth reply would match no case and is ignored.
        switch (++wifiStep) {
            case 1:
                // Wi-Fi name, key and channel go into the static
                // CalveRelSettingsPresenter.wifiInfo. A key missing from the reply sets null for
                // that field.
                Map<String, String> map = new TreeMap<>();
                HiFileParser.parse(message, map);
                if (message != null) {
                    CalveRelSettingsPresenter.wifiInfo.setWifissid(map.get("wifissid"));
                    CalveRelSettingsPresenter.wifiInfo.setWifiPassword(map.get("wifikey"));
                    CalveRelSettingsPresenter.wifiInfo.setWifichannel(map.get("wifichannel"));
                }
                break;
            case 2:
                // The MEDIAMODE value is looked up in hi_resolution_list_s_zx. The first match
                // wins because of the break, and a value not in the list keeps the old
                // resolutionIndex.
                if (HiFileParser.parseValue(message) != null) {
                    List list1 = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_resolution_list_s_zx));

                    for (int i = 0; list1.size() > i; i++) {
                        if (list1.get(i).equals(HiFileParser.parseValue(message))) {
                            AppConstants.CamSettingValues.resolutionIndex = i;
                            break;
                        }
                    }
                }
                // the duration lookup below also runs for this reply
            case 3:
                if (HiFileParser.parseValue(message) != null) {
                    List list2 = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_duration_list_en));

                    for (int i = 0; list2.size() > i; i++) {
                        if (list2.get(i).equals(HiFileParser.parseValue(message))) {
                            AppConstants.CamSettingValues.screenDormant = i;
                            // Returning leaves at the first match. A value that is not in the
                            // duration list leaves screenDormant unchanged.
                            return;
                        }
                    }
                }
                break;
            case 4:
                // GSR_SENSITIVITY is looked up in hi_sensitivity_list_en. Without a break the last
                // matching entry wins.
                if (HiFileParser.parseValue(message) != null) {
                    List list = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_sensitivity_list_en));

                    for (int i = 0; list.size() > i; i++) {
                        if (list.get(i).equals(HiFileParser.parseValue(message))) {
                            AppConstants.CamSettingValues.gsrSensitivityIndex = i;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fed by previewGroup in onSettingsClicked, in the order LDC, MEDIAMODE, OSD,
     * ENC_PAYLOAD_TYPE. Each reply bumps cameraStep, and a fifth reply would match no case. Values
     * other than the listed ones leave the stored setting unchanged.
     */
    private void applyPreviewSettings(String message) {
        switch (++cameraStep) {
            case 1:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        case "ON":
                            AppConstants.CamSettingValues.ldcEnabled = true;
                            break;
                        case "OFF":
                            AppConstants.CamSettingValues.ldcEnabled = false;
                            break;
                    }
                }
                break;
            case 2:
                // The raw MEDIAMODE value is stored even when it is null. Only the index lookups
                // below need a non-null value.
                AppConstants.CamSettingValues.resolutionValue = HiFileParser.parseValue(message);
                // Models starting with "GS63S-ZX" use hi_resolution_list_s_en, where the last
                // match wins. Every other model uses hi_resolution_list_s_zx, where the first
                // match wins.
                if (AppConstants.deviceModel.startsWith("GS63S-ZX")) {
                    if (AppConstants.deviceModel.startsWith("GS63S")
                            && HiFileParser.parseValue(message) != null) {
                        List list2 = Arrays.asList(CalveRelApplication.getContext().getResources()
                                .getStringArray(R.array.hi_resolution_list_s_en));

                        for (int i = 0; list2.size() > i; i++) {
                            if (list2.get(i).equals(HiFileParser.parseValue(message))) {
                                AppConstants.CamSettingValues.resolutionIndex = i;
                            }
                        }
                    }
                } else if (HiFileParser.parseValue(message) != null) {
                    List list1 = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_resolution_list_s_zx));

                    for (int i = 0; list1.size() > i; i++) {
                        if (list1.get(i).equals(HiFileParser.parseValue(message))) {
                            AppConstants.CamSettingValues.resolutionIndex = i;
                            break;
                        }
                    }
                }
                break;
            case 3:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        case "0":
                            AppConstants.CamSettingValues.osdEnabled = false;
                            break;
                        case "1":
                            AppConstants.CamSettingValues.osdEnabled = true;
                            break;
                    }
                }
                break;
            case 4:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        // The codec name maps to an index: "H264" to 0, "H265" to 1.
                        // applyCodecSettings uses the same mapping.
                        case "H264":
                            AppConstants.CamSettingValues.encPayloadType = 0;
                            break;
                        case "H265":
                            AppConstants.CamSettingValues.encPayloadType = 1;
                            break;
                    }
                }
                break;
        }
    }

    private void applyCameraStatus(HiViewModel viewModel, String message) {
        // Steps follow statusGroup: 1 is the LDC reply, 2 OSD, 3 AUDIO.
        switch (++cameraStep) {
            case 1:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        case "ON":
                            AppConstants.CamSettingValues.ldcEnabled = true;
                            break;
                        case "OFF":
                            AppConstants.CamSettingValues.ldcEnabled = false;
                            break;
                    }
                }
                break;
            case 2:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        case "0":
                            AppConstants.CamSettingValues.osdEnabled = false;
                            break;
                        case "1":
                            AppConstants.CamSettingValues.osdEnabled = true;
                            break;
                    }
                }
                break;
            case 3:
                if (HiFileParser.parseValue(message) != null) {
                    // The view model receives true only for "1". The observer from initView then
                    // passes it to updateMicIcon, which sets the icons and micOn.
                    viewModel.getCurrent().setValue(HiFileParser.parseValue(message).equals("1"));
                    switch (HiFileParser.parseValue(message)) {
                        case "0":
                            AppConstants.CamSettingValues.audioMuted = false;
                            break;
                        case "1":
                            AppConstants.CamSettingValues.audioMuted = true;
                            break;
                    }
                }
                break;
        }
    }

    private void applyCodecSettings(String message) {
        // Steps follow codecGroup: 1 is ENC_PAYLOAD_TYPE, 2 BOOTSOUND, 3 GSR_PARKING, 4
        // LAPSE_INTERVAL.
        switch (++deviceStep) {
            case 1:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        case "H264":
                            AppConstants.CamSettingValues.encPayloadType = 0;
                            break;
                        case "H265":
                            AppConstants.CamSettingValues.encPayloadType = 1;
                            break;
                    }
                }
                break;
            case 2:
                if (HiFileParser.parseValue(message) != null) {
                    switch (HiFileParser.parseValue(message)) {
                        case "0":
                            AppConstants.CamSettingValues.bootSoundEnabled = false;
                            break;
                        case "1":
                            AppConstants.CamSettingValues.bootSoundEnabled = true;
                            break;
                    }
                }
                break;
            case 3:
                // GSR_PARKING uses the same sensitivity list as GSR_SENSITIVITY. Without a break
                // the last match wins.
                if (HiFileParser.parseValue(message) != null) {
                    List list1 = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_sensitivity_list_en));

                    for (int i = 0; list1.size() > i; i++) {
                        if (list1.get(i).equals(HiFileParser.parseValue(message))) {
                            AppConstants.CamSettingValues.parkingSensitivityIndex = i;
                        }
                    }
                }
                break;
            case 4:
                // LAPSE_INTERVAL is looked up in hi_reduction_list_s. A value not in the list
                // keeps the old index.
                if (HiFileParser.parseValue(message) != null) {
                    List list2 = Arrays.asList(CalveRelApplication.getContext().getResources()
                            .getStringArray(R.array.hi_reduction_list_s));

                    for (int i = 0; list2.size() > i; i++) {
                        if (list2.get(i).equals(HiFileParser.parseValue(message))) {
                            AppConstants.CamSettingValues.lapseIntervalIndex = i;
                        }
                    }
                }
                break;
        }
    }

    // ================= 控件事件处理 =================

    private void onResolutionChanged(int index, String resolution) {
        // A pick of the already selected index sends nothing. The "4K UHD" label is sent as
        // "2160P30". For example, with resolutions {"4K UHD","1440P30","1080P30"}, index 0 sends
        // "2160P30" and index 2 sends "1080P30". selectedIndex changes only after setResolution
        // gets a success reply.
        if (selectedIndex != index) {
            showLoading(getResources().getString(R.string.cam_album_settings));

            if (resolutions[index].equals("4K UHD")) {
                setResolution(index, "2160P30");
            } else {
                setResolution(index, resolutions[index]);
            }
        }
    }

    private void updateMicIcon(Boolean micEnabled) {
        // LiveData starts empty, so null leaves the icons and micOn as they are. Otherwise both
        // microphone images and micOn follow the value.
        if (micEnabled != null) {
            if (micEnabled) {
                ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
                mMicImage.setImageDrawable(
                        getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
            } else {
                ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                mMicImage.setImageDrawable(
                        getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
            }
            micOn = micEnabled;
        }
    }

    private void fetchResolutions() {
        // Two chained requests: the current MEDIAMODE comes first, so currentResolution is known
        // when the capability list is matched. A failure at either step leaves resolutions,
        // selectedIndex and the labels unchanged.
        camApi.postPairCommand("NORM_REC", "MEDIAMODE", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Log.d("trace 获取当前分辨率", HiFileParser.parseValue(s));
                currentResolution = HiFileParser.parseValue(s);
                camApi.fetchCamParamCapability("NORM_REC", "MEDIAMODE", new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Map<String, String> hashMap = new TreeMap<>();
                        HiFileParser.parse(s, hashMap);
                        Log.d("trace 获取ALL分辨率", hashMap.get("capability"));
                        // A camera that offers only "1080P30" sets fixed1080p and shows that
                        // label. resolutions keeps its previous content, and onResolutionClicked
                        // then offers a single fixed item instead.
                        if (Objects.equals(hashMap.get("capability"), "1080P30")) {
                            AppConstants.fixed1080p = true;
                            mResolutionText.setText(hashMap.get("capability"));
                            tvRes.setText(hashMap.get("capability"));
                        } else {
                            resolutions = null;
                            // requireNonNull throws a NullPointerException inside this callback
                            // when the capability key is missing.
                            resolutions = Objects.requireNonNull(hashMap.get("capability")).split(",");

                            // With capability "2160P30,1440P30,1080P30" and current "1440P30", the
                            // loop sets selectedIndex to 1 and both labels to "1440P30". On a
                            // model starting with "KPT" and current "2160P30", selectedIndex is 0
                            // and the labels read "4K UHD".
                            for (int index = 0; index < resolutions.length; ++index) {
                                if (resolutions[index].equals(currentResolution)) {
                                    selectedIndex = index;
                                    if (AppConstants.deviceModel.startsWith("KPT")) {
                                        if (resolutions[index].equals("2160P30")) {
                                            mResolutionText.setText("4K UHD");
                                            tvRes.setText("4K UHD");
                                        } else {
                                            mResolutionText.setText(resolutions[index]);
                                            tvRes.setText(resolutions[index]);
                                        }
                                    } else {
                                        mResolutionText.setText(resolutions[index]);
                                        tvRes.setText(resolutions[index]);
                                    }
                                }
                            }

                            // On KPT devices entry 0 is relabelled for the popup. With the example
                            // above the popup lists "4K UHD,1440P30,1080P30", and
                            // onResolutionChanged maps the label back to "2160P30".
                            if (AppConstants.deviceModel.startsWith("KPT")) {
                                resolutions[0] = "4K UHD";
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                    }
                });
            }

            @Override
            protected void onFailure(Throwable throwable) {
            }
        });
    }

    private void setResolution(int index, String value) {
        // A reply containing "Success" counts as applied. The labels come from resolutions[index],
        // so on "KPT" models entry 0 shows as "4K UHD" although "2160P30" was sent.
        camApi.updateSettingTriple("NORM_REC", "MEDIAMODE", value, new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                if (s.contains("Success")) {
                    mResolutionText.setText(resolutions[index]);
                    tvRes.setText(resolutions[index]);
                    selectedIndex = index;
                    showTip(getResources().getString(R.string.dash_setting_toast),
                            TipDialog.TYPE.SUCCESS);
                } else {
                    showTip(getResources().getString(R.string.dash_setting_error),
                            TipDialog.TYPE.ERROR);
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                showTip(getResources().getString(R.string.dash_setting_error),
                        TipDialog.TYPE.ERROR);
            }
        });
    }

    private void onGalleryClicked() {
        // Returns to portrait first, so the gallery always opens from the portrait layout.
        // AppConstants.sdStatus is formatted with String.valueOf, so a null code becomes "null",
        // matches no case and does nothing.
        if (!isPortrait) {
            toggleOrientation();
        }

        if (AppConstants.deviceModel != null) {
            switch (String.valueOf(AppConstants.sdStatus)) {
                case "0":
                    showTip(getResources().getString(R.string.not_inserted_sd),
                            TipDialog.TYPE.WARNING);
                    break;
                case "1":
                    showLoading(getResources().getString(R.string.cam_album_loading));
                    // Models not starting with "V380" or "KPT" send "stop" right away. Hi models
                    // then set APP_SET_PAGE to 1 and open the photo list, and other models go
                    // through playbackGallery. A timeout gets its own warning text.
                    if (!AppConstants.deviceModel.startsWith("V380") && !AppConstants.deviceModel.startsWith(
                            "KPT")) {
                        camApi.queryByKey("stop", new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                if (FeatureChecker.isHiModel(AppConstants.deviceModel)) {
                                    camApi.updateSetting("APP_SET_PAGE", "1",
                                            new ApiCallback<String>() {
                                                @Override
                                                protected void onSuccess(String s) {
                                                    hideLoading();
                                                    startActivity(HiCameraPhotosActivity.class);
                                                    finish();
                                                    overridePendingTransition(
                                                            R.anim.slide_in_from_right,
                                                            R.anim.slide_out_from_left);
                                                }

                                                @Override
                                                protected void onFailure(Throwable throwable) {
                                                    showTip(
                                                            getResources().getString(
                                                                    R.string.dash_setting_error),
                                                            TipDialog.TYPE.ERROR);
                                                }
                                            });
                                } else {
                                    playbackGallery();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable throwable) {
                                hideLoading();
                                if (throwable instanceof SocketTimeoutException) {
                                    showTip(getResources().getString(
                                                    R.string.dash_hi_setting_response),
                                            TipDialog.TYPE.WARNING);
                                } else {
                                    showTip(getResources().getString(
                                                    R.string.dash_setting_error),
                                            TipDialog.TYPE.ERROR);
                                }
                            }
                        });
                    } else {
                        // "V380" and "KPT" models first read the status text. Only when brecing is
                        // "true" do they send "stop" and require "Success" before leaving.
                        // Otherwise they go straight to the page switch or playbackGallery.
                        camApi.fetchStatusText(new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String value) {
                                Map<String, String> hashMap = new TreeMap<>();
                                HiFileParser.parse(value, hashMap);
                                if (Objects.equals(hashMap.get("brecing"), "true")) {
                                    camApi.queryByKey("stop", new ApiCallback<String>() {
                                        @Override
                                        protected void onSuccess(String s) {
                                            if (s.contains("Success")) {
                                                if (FeatureChecker.isHiModel(AppConstants.deviceModel)) {
                                                    camApi.updateSetting("APP_SET_PAGE", "1",
                                                            new ApiCallback<String>() {
                                                                @Override
                                                                protected void onSuccess(String s1) {
                                                                    hideLoading();
                                                                    startActivity(
                                                                            HiCameraPhotosActivity.class);
                                                                    finish();
                                                                    overridePendingTransition(
                                                                            R.anim.slide_in_from_right,
                                                                            R.anim.slide_out_from_left);
                                                                }

                                                                @Override
                                                                protected void onFailure(
                                                                        Throwable throwable) {
                                                                    showTip(getResources().getString(
                                                                                    R.string.dash_setting_error),
                                                                            TipDialog.TYPE.ERROR);
                                                                }
                                                            });
                                                } else {
                                                    playbackGallery();
                                                }
                                            } else {
                                                showTip(getResources().getString(R.string.dash_setting_error),
                                                        TipDialog.TYPE.ERROR);
                                            }
                                        }

                                        @Override
                                        protected void onFailure(Throwable throwable) {
                                            showTip(getResources().getString(R.string.dash_setting_error),
                                                    TipDialog.TYPE.ERROR);
                                        }
                                    });
                                } else if (FeatureChecker.isHiModel(AppConstants.deviceModel)) {
                                    camApi.updateSetting("APP_SET_PAGE", "1",
                                            new ApiCallback<String>() {
                                                @Override
                                                protected void onSuccess(String s) {
                                                    hideLoading();
                                                    startActivity(HiCameraPhotosActivity.class);
                                                    finish();
                                                    overridePendingTransition(
                                                            R.anim.slide_in_from_right,
                                                            R.anim.slide_out_from_left);
                                                }

                                                @Override
                                                protected void onFailure(Throwable throwable) {
                                                    showTip(
                                                            getResources().getString(
                                                                    R.string.dash_setting_error),
                                                            TipDialog.TYPE.ERROR);
                                                }
                                            });
                                } else {
                                    playbackGallery();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable throwable) {
                                showTip(getResources().getString(R.string.dash_setting_error),
                                        TipDialog.TYPE.ERROR);
                            }
                        });
                    }
                    break;
                case "2":
                case "3":
                case "4":
                    showTip(getResources().getString(R.string.dash_hi_setting_format),
                            TipDialog.TYPE.WARNING);
                    break;
            }
        }
    }

    private void playbackGallery() {
        // Two steps: work mode PLAYBACK, then APP_SET_PAGE 1. Only after both succeed does it open
        // HiCameraPhotosActivity and finish this screen. A failure at either step shows an error
        // toast.
        camApi.setWorkMode("PLAYBACK", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                camApi.updateSetting("APP_SET_PAGE", "1", new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        hideLoading();
                        startActivity(HiCameraPhotosActivity.class);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right,
                                R.anim.slide_out_from_left);
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        ToastUtil.showLongRes(R.string.dash_setting_error);
                        LoadingDialog.dismissLoading();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable throwable) {
                hideLoading();
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }
        });
    }

    private void onPictureInPictureClicked() {
        // An active emergency recording or BLACK_VIEW "OFF" blocks the switch with a warning.
        // Otherwise the current camera number comes from the status reply, is sent back through
        // requestByIndex, the stream URL is set again, and the resolution list is fetched anew for
        // the new camera.
        if (!emergencyActive) {
            showLoading(getResources().getString(R.string.loading));
            if (!picInPicDisabled) {
                camApi.fetchStatus(new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (s.contains("Success")) {
                            Map<String, String> hashMap = new TreeMap<>();
                            HiFileParser.parse(s, hashMap);
                            // fixed1080p is true only when the status reports camera "1". parseInt
                            // throws on a missing or non-numeric camera value inside this
                            // callback.
                            AppConstants.fixed1080p = Objects.equals(hashMap.get("camera"), "1");
                            int cameraIndex = Integer.parseInt(Objects.requireNonNull(hashMap.get("camera")));
                            camApi.requestByIndex(cameraIndex, new ApiCallback<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    if (fileBrowseUrl != null) {
                                        video_view.setUrl(fileBrowseUrl);
                                    }
                                    hideLoading();
                                    fetchResolutions();
                                }

                                @Override
                                protected void onFailure(Throwable throwable) {
                                    hideLoading();
                                }
                            });
                        } else {
                            hideLoading();
                            showTip(getResources().getString(R.string.dash_setting_error),
                                    TipDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        hideLoading();
                    }
                });
            } else {
                hideLoading();
                showTip(getResources().getString(R.string.dash_hi_setting_pull),
                        TipDialog.TYPE.WARNING);
            }
        } else {
            showTip(getResources().getString(R.string.dash_hi_emergency),
                    TipDialog.TYPE.WARNING);
        }
    }

    private void syncRecordTime() {
        // Also refreshes the resolution list, so each recording start from the socket updates the
        // labels.
        fetchResolutions();

        camApi.fetchHiStatus(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Log.d("trace 时间", s);
                Map<String, String> hashMap = new TreeMap<>();
                HiFileParser.parse(s, hashMap);
                // requireNonNull and parseInt throw inside the callback when recordTimeCouter is
                // missing or not a number. In that case neither timer starts.
                int elapsedSeconds = Integer.parseInt(
                        Objects.requireNonNull(hashMap.get("recordTimeCouter")));
                Log.d("trace looptime", String.valueOf(elapsedSeconds));
                startTimers(elapsedSeconds);
                // The remaining time is the stored segment length minus the elapsed time. For
                // example, a stored "180" with a counter of 45 gives 135, so the chronometers show
                // 00:45 and the next segment starts in 135 seconds. Before any length is stored
                // the default "0" gives a negative value, and startCountdown then does nothing.
                startCountdown(
                        Integer.parseInt(prefs.getString("REC_SPLIT_TIME", "0")) - elapsedSeconds);
                Log.d("trace have", String.valueOf(Integer.parseInt(prefs.getString(
                        "REC_SPLIT_TIME", "0")) - elapsedSeconds));
            }

            @Override
            protected void onFailure(Throwable throwable) {
                Log.e("trace 时间", throwable.toString());
            }
        });
    }

    private void startServices() {
        // Both services are started with FLAG_ACTIVITY_NEW_TASK on their intents. Only the Wi-Fi
        // monitor is stopped again, in stopMonitorService.
        Intent service = new Intent(this, WiFiMonitorService.class);
        service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(service);
        Intent messageService = new Intent(this, MessageService.class);
        messageService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(messageService);
    }

    private void stopMonitorService() {
        Intent intent = new Intent(this, WiFiMonitorService.class);
        stopService(intent);
    }

    private void stopTimers() {
        // Setting the base to now before stopping leaves each chronometer reading 00:00 instead of
        // the last elapsed time.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.stop();
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime());
        mLiveVideoTimeH.stop();
    }

    private void resetRecordingUi() {
        // Hides the recording indicator, sets both record buttons to the start icon, zeroes the
        // chronometers and ends the countdown. isRecording is left alone, so callers set it
        // themselves.
        linear_rec.setVisibility(View.GONE);
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
        ijk_record.setText("录制");
        stopTimers();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private void sendRecordCommand(final String command) {
        // On success the recording state and both record buttons follow the command sent. On
        // failure they are set back to the state before the tap: a failed "stop" leaves recording
        // shown, and a failed "start" leaves it idle.
        camApi.queryByKey(command, new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                hideLoading();
                if (command.equals("stop")) {
                    isRecording = false;
                    ijk_record.setText("录制");
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                    resetRecordingUi();
                } else {
                    isRecording = true;
                    ijk_record.setText("停止");
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                    showRecordingUi();
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                showTip(getResources().getString(R.string.dash_setting_error),
                        TipDialog.TYPE.ERROR);
                if (command.equals("stop")) {
                    isRecording = true;
                    ijk_record.setText("停止");
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                } else {
                    isRecording = false;
                    ijk_record.setText("录制");
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                }
            }
        });
    }

    private void toggleOverlay() {
        // Portrait animates only the bottom control card. Landscape animates the side, top and
        // bottom overlays, each over 300 ms. controlsVisible records which way the next tap goes.
        if (isPortrait) {
            if (controlsVisible) {
                AnimationHelper.getInstance().hideToBottom(mLive, 300L);
                controlsVisible = !controlsVisible;
            } else {
                AnimationHelper.getInstance().showFromBottom(mLive, 300L);
                controlsVisible = true;
            }
        } else {
            if (controlsVisible) {
                AnimationHelper.getInstance().hideToSide(mMic_pic, 300L);
                AnimationHelper.getInstance().hideToTop(mLinearHead, 300L);
                AnimationHelper.getInstance().hideToBottom(mLinearBottom, 300L);
                controlsVisible = !controlsVisible;
            } else {
                AnimationHelper.getInstance().showFromSide(mMic_pic, 300L);
                AnimationHelper.getInstance().showFromTop(mLinearHead, 300L);
                AnimationHelper.getInstance().showFromBottom(mLinearBottom, 300L);
                controlsVisible = true;
            }
        }
    }

    private void startTimers(int elapsedSeconds) {
        // The base is moved back by the elapsed milliseconds so each chronometer reads that time
        // at once. For example, 45 seconds sets the base 45000 ms before now, and the display
        // starts at 00:45.
        mTimer.setBase(SystemClock.elapsedRealtime() + -1000 * elapsedSeconds);
        mTimer.start();
        mLiveVideoTimeH.setBase(-1000 * elapsedSeconds + SystemClock.elapsedRealtime());
        mLiveVideoTimeH.start();
    }

    private void startCountdown(int i) {
        // take needs i to be zero or more. Zero completes at once and starts the next segment
        // immediately. The emitted values (i down to 1) are not used.
        // A segment already past its stored length (i below zero), or of a length not known yet
        // (splitSeconds 0), is not counted down; the timers keep running from the counter.
        if (i < 0 || i == 0 && splitSeconds == 0) return;
        // interval emits tick 0, 1, 2 and so on one second apart, and take(i) completes after i
        // seconds. onComplete then zeroes the chronometers and starts a full segment. For example,
        // i = 135 with splitSeconds 180 restarts at 00:00 after 135 seconds and again every 180
        // seconds.
        Observable.interval(1L, TimeUnit.SECONDS).take(i).map(tick -> {
            return (long) i - tick;
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Disposing the previous subscription keeps a single countdown running, so two
                // completions cannot restart the timers twice.
                if (timerDisposable != null) timerDisposable.dispose();
                timerDisposable = disposable;
            }

            @Override
            public void onNext(Long along) {
            }

            @Override
            public void onError(Throwable throwable) {
                // An error only stops the chronometers. No new countdown is started.
                stopTimers();
            }

            @Override
            public void onComplete() {
                startTimers(0);
                startCountdown(splitSeconds);
            }
        });
    }

    private void onResolutionClicked() {
        // Blocked with a warning while recording. A fixed 1080P30 camera gets a one-item popup
        // whose selection does nothing. Otherwise the popup lists resolutions with selectedIndex
        // checked, and a pick goes to onResolutionChanged. The resolution label is expanded while
        // the popup is open and collapsed again in onDismiss.
        if (!isRecording) {
            if (!AppConstants.fixed1080p) {
                tvRes.setExpanded(getApplicationContext(), tvRes, true);
                PopupDialog.Builder builder =
                        new PopupDialog.Builder(this);
                builder.setPopupCallback(new PopupCallback() {
                    @Override
                    public void onDismiss() {
                        tvRes.setExpanded(getApplicationContext(), tvRes, false);
                    }

                    @Override
                    public void onShow() {
                    }
                });
                builder.setWidth(600);
                builder.setHeight(580);
                builder.setItems(resolutions, selectedIndex,
                        (index, text) -> onResolutionChanged(index, text)).show();
            } else {
                tvRes.setExpanded(getApplicationContext(), tvRes, true);
                PopupDialog.Builder builder =
                        new PopupDialog.Builder(this);
                builder.setPopupCallback(new PopupCallback() {
                    @Override
                    public void onDismiss() {
                        tvRes.setExpanded(getApplicationContext(), tvRes, false);
                    }

                    @Override
                    public void onShow() {
                    }
                });
                builder.setWidth(600);
                builder.setHeight(580);
                builder.setItems(new String[]{"1080P30"}, 0,
                        (index, text) -> {
                        }).show();
            }
        } else {
            showTip(getResources().getString(R.string.please_stop_recording),
                    TipDialog.TYPE.WARNING);
        }
    }

    private void unregisterAndExit() {
        // Sends "unregister" with AppConstants.localIp. The activity exits whether or not the
        // camera answers. Only a success posts code 10008 on RxBus first.
        camApi.setHiValue("unregister", AppConstants.localIp, new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                RxBus.getDefault().post(10008, 6);
                exitActivity();
            }

            @Override
            protected void onFailure(Throwable throwable) {
                exitActivity();
            }
        });
    }

    private void showRecordingUi() {
        // Both record buttons always get the stop icon here. The indicator shows when recording,
        // or in portrait even when not recording. The button text changes to stop only when
        // AppConstants.recordFlag is set.
        if (!isRecording) {
            if (isPortrait) {
                linear_rec.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConstants.recordFlag) {
                ijk_record.setText("停止");
            }
            linear_rec.setVisibility(View.VISIBLE);
        }
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
    }

    private void toggleOrientation() {
        // When recording, the countdown is cancelled and the camera counter read again, because
        // the chronometers are zeroed during the layout switch below. The reply comes later and
        // restarts them with a fresh countdown. Until then they run from the previous
        // recordedSeconds.
        if (isRecording) {
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }

            camApi.fetchHiStatus(new ApiCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    Map<String, String> hashMap = new TreeMap<>();
                    HiFileParser.parse(s, hashMap);
                    recordedSeconds =
                            Integer.parseInt(Objects.requireNonNull(hashMap.get("recordTimeCouter")));
                    startTimers(recordedSeconds);
                    startCountdown(splitSeconds - recordedSeconds);
                }

                @Override
                protected void onFailure(Throwable throwable) {
                }
            });
        }

        if (isPortrait) {
            // Landscape: full-screen window, sensor landscape and a frame filling the screen. The
            // portrait controls are hidden and the landscape overlay shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // MATCH_PARENT makes the video fill the landscape screen. The portrait size comes
            // back from frameHeight.
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            setMainControlsVisibility(View.GONE);
            setOverlayVisibility(View.VISIBLE);
            // resetRecordingUi also zeroes the chronometers and ends the countdown, so the
            // recording branch restarts them right after.
            resetRecordingUi();
            if (isRecording) {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                startTimers(recordedSeconds);
            } else {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
            }
            // The flip must come after the visibility helpers, because they read isPortrait to
            // decide whether linear_rec changes.
            isPortrait = !isPortrait;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // frameHeight 0 means initView read no fixed height. The frame then keeps
            // MATCH_PARENT.
            if (frameHeight != 0) {
                frameLayout.getLayoutParams().height = frameHeight;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            setMainControlsVisibility(View.VISIBLE);
            setOverlayVisibility(View.GONE);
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

    private void setMainControlsVisibility(int visible) {
        // linear_rec changes only while isPortrait is still true. During the switch to landscape
        // that hides it, and during the switch back it is left to showRecordingUi.
        app_bar.setVisibility(visible);
        mFunction.setVisibility(visible);
        mLive.setVisibility(visible);
        if (isPortrait) {
            linear_rec.setVisibility(visible);
        }
    }

    private void setOverlayVisibility(int visible) {
        mLinearHead.setVisibility(visible);
        mLinearBottom.setVisibility(visible);
        mMic_pic.setVisibility(visible);
        if (isPortrait) {
            linear_rec.setVisibility(visible);
        }
    }

    private void showLoading(String message) {
        // WaitDialog from the same dialog library as TipDialog. hideLoading calls
        // TipDialog.dismiss to close it.
        com.kongzue.dialog.v3.WaitDialog.show(this, message);
    }

    private void hideLoading() {
        TipDialog.dismiss();
    }

    private void showTip(String message, TipDialog.TYPE type) {
        TipDialog.show(this, message, type);
    }

    private void onRecordClicked() {
        // Uses the same SD codes as the summary reply in initView. Only code "1" sends a command,
        // and isRecording decides whether it is "stop" or "start". Any other value does nothing.
        switch (String.valueOf(AppConstants.sdStatus)) {
            case "0":
                showTip(getResources().getString(R.string.not_inserted_sd),
                        TipDialog.TYPE.WARNING);
                break;
            case "1":
                showLoading(getResources().getString(R.string.loading));
                if (isRecording) {
                    sendRecordCommand("stop");
                } else {
                    sendRecordCommand("start");
                }
                break;
            case "2":
            case "3":
            case "4":
                showTip(getResources().getString(R.string.dash_hi_setting_format),
                        TipDialog.TYPE.WARNING);
                break;
        }
    }

    private void onMicClicked() {
        // The icons switch before the request is sent. micOn and audioMuted change only on a reply
        // containing "Success". On a failure or another reply micOn keeps its value from before
        // the tap, and an error is shown.
        showLoading(getResources().getString(R.string.cam_album_loading));
        if (micOn) {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
            mMicImage.setImageDrawable(
                    getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
            camApi.updateSetting("AUDIO", "0", new ApiCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    hideLoading();
                    if (s.contains("Success")) {
                        ijk_record.setSelected(true);
                        AppConstants.CamSettingValues.audioMuted = true;
                        micOn = !micOn;
                    } else {
                        micOn = true;
                        showTip(getResources().getString(R.string.dash_setting_error),
                                TipDialog.TYPE.ERROR);
                        ToastUtil.showLongRes(R.string.dash_setting_error);
                    }
                }

                @Override
                protected void onFailure(Throwable throwable) {
                    hideLoading();
                    micOn = true;
                    ToastUtil.showLongRes(R.string.dash_setting_error);
                }
            });
        } else {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
            mMicImage.setImageDrawable(
                    getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
            camApi.updateSetting("AUDIO", "1", new ApiCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    hideLoading();
                    if (s.contains("Success")) {
                        ijk_record.setSelected(false);
                        AppConstants.CamSettingValues.audioMuted = false;
                        micOn = true;
                    } else {
                        micOn = false;
                        showTip(getResources().getString(R.string.dash_setting_error),
                                TipDialog.TYPE.ERROR);
                        ToastUtil.showShort(
                                getResources().getString(R.string.dash_setting_error));
                    }
                }

                @Override
                protected void onFailure(Throwable throwable) {
                    hideLoading();
                    micOn = false;
                    ToastUtil.showLongRes(R.string.dash_setting_error);
                }
            });
        }
    }

    private void onCaptureClicked() {
        // Does nothing without a card. A pending capture makes a second tap show the "too fast"
        // warning and open the gate again. A reply without "Success" keeps the dialog up for one
        // second before the gate opens. A timeout gets its own toast.
        if (AppConstants.sdCardInserted) {
            if (captureReady) {
                captureReady = false;
                showLoading(getResources().getString(R.string.mStar_dash_setting_capture));
                camApi.queryByKey("trigger", new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (s.contains("Success")) {
                            showTip(getResources().getString(R.string.dash_hi_setting_capture),
                                    TipDialog.TYPE.SUCCESS);
                            captureReady = true;
                        } else {
                            showTip(getResources().getString(R.string.dash_setting_error),
                                    TipDialog.TYPE.ERROR);
                            Observable.interval(1L, TimeUnit.SECONDS).take(
                                            1L).map(tick -> captureCountdown - tick)
                                    .compose(RxSchedulers.applySchedulers()).subscribe(
                                    new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(
                                                Disposable disposable) {
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                            hideLoading();
                                            captureReady = true;
                                        }
                                    });
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        Logger.debug("trace throwable", String.valueOf(throwable));
                        hideLoading();
                        if (throwable instanceof SocketTimeoutException) {
                            ToastUtil.showShortRes(R.string.dash_hi_setting_response);
                        } else {
                            ToastUtil.showLongRes(R.string.dash_setting_error);
                        }
                    }
                });
            } else {
                captureReady = true;
                showTip(getResources().getString(R.string.dash_hi_setting_fast),
                        TipDialog.TYPE.WARNING);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void onSettingsClicked() {
        if (!emergencyActive) {
            isRecording = true;
            if (AppConstants.deviceModel != null) {
                showLoading(getResources().getString(R.string.cam_album_loading));
                if (FeatureChecker.isHiModel(AppConstants.deviceModel)) {
                    CamApi api = RetrofitHelper.createScalarsService(
                            "http://192.168.0.1/cgi-bin/hisnet/",
                            CamApi.class);
                    Observable<String> ldcRequest = api.getCamParam("NORM_REC", "LDC");
                    Observable<String> mediaModeRequest = api.getCamParam("NORM_REC", "MEDIAMODE");
                    Observable<String> osdRequest = api.getCamParam("NORM_REC", "OSD");
                    Observable<String> payloadTypeRequest = api.getCamParam("NORM_REC", "ENC_PAYLOAD_TYPE");
                    Observable<String> previewGroup = Observable.concat(
                            ldcRequest, mediaModeRequest, osdRequest, payloadTypeRequest);
                    // Resetting here lets the preview replies start at step 1. statusGroup from
                    // loadCameraSettings uses the same counter.
                    cameraStep = 0;
                    previewGroup.compose(RxSchedulers.applySchedulers()).subscribe(
                            result -> applyPreviewSettings(result),
                            throwable -> Logger.error("trace",
                                    throwable.toString()));
                    camApi.postPairCommand("NORM_REC", "MEDIAMODE", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            // The MEDIAMODE value is looked up in hi_resolution_list_s_zx. The
                            // return at the first match keeps that index, and a value not in the
                            // list keeps the old one.
                            if (HiFileParser.parseValue(s) != null) {
                                List list1 = Arrays.asList(CalveRelApplication.getContext().getResources()
                                        .getStringArray(R.array.hi_resolution_list_s_zx));

                                for (int index = 0; list1.size() > index; index++) {
                                    if (list1.get(index).equals(HiFileParser.parseValue(s))) {
                                        AppConstants.CamSettingValues.resolutionIndex = index;
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable throwable) {

                        }
                    });
                    // "V380" and "KPT" models read the status text twice. Only the second reply is
                    // parsed, and "stop" is sent only when brecing is "true". Any failure along
                    // the way shows an error and stays on this screen.
                    if (AppConstants.deviceModel.startsWith("V380") || AppConstants.deviceModel
                            .startsWith("KPT")) {
                        camApi.fetchStatusText(new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                camApi.fetchStatusText(new ApiCallback<String>() {
                                    @Override
                                    protected void onSuccess(String s) {
                                        Map<String, String> hashMap = new TreeMap<>();
                                        HiFileParser.parse(s, hashMap);
                                        if (Objects.equals(hashMap.get("brecing"), "true")) {
                                            camApi.queryByKey("stop", new ApiCallback<String>() {
                                                @Override
                                                protected void onSuccess(String s) {
                                                    hideLoading();
                                                    shouldRefreshVideo = false;
                                                    startActivity(CameraSettingsActivity.class);
                                                    finish();
                                                    overridePendingTransition(
                                                            R.anim.slide_in_from_right,
                                                            R.anim.slide_out_from_left);
                                                }

                                                @Override
                                                protected void onFailure(Throwable throwable) {
                                                    hideLoading();
                                                    ToastUtil.showLongRes(
                                                            R.string.dash_setting_error);
                                                }
                                            });
                                        } else {
                                            hideLoading();
                                            shouldRefreshVideo = false;
                                            startActivity(CameraSettingsActivity.class);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_right,
                                                    R.anim.slide_out_from_left);
                                        }
                                    }

                                    @Override
                                    protected void onFailure(Throwable throwable) {
                                        hideLoading();
                                        ToastUtil.showLongRes(R.string.dash_setting_error);
                                    }
                                });
                            }

                            @Override
                            protected void onFailure(Throwable throwable) {
                                hideLoading();
                                ToastUtil.showLongRes(R.string.dash_setting_error);
                            }
                        });
                    } else {
                        camApi.queryByKey("stop", new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                hideLoading();
                                shouldRefreshVideo = false;
                                startActivity(CameraSettingsActivity.class);
                                finish();
                                overridePendingTransition(R.anim.slide_in_from_right,
                                        R.anim.slide_out_from_left);
                            }

                            @Override
                            protected void onFailure(Throwable throwable) {
                                hideLoading();
                                ToastUtil.showLongRes(R.string.dash_setting_error);
                            }
                        });
                    }
                } else {
                    camApi.queryByKey("stop", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            camApi.fetchHiSetting(new ApiCallback<HiGetSettingBean>() {
                                @Override
                                protected void onSuccess(HiGetSettingBean hiGetSettingBean) {
                                    hideLoading();
                                    // currentValues is cleared before the null check, so a null
                                    // bean leaves it empty rather than stale.
                                    CalveRelApplication.currentValues.clear();
                                    if (hiGetSettingBean != null) {
                                        CalveRelApplication.currentValues =
                                                hiGetSettingBean.getCurrentValues();
                                    }
                                    shouldRefreshVideo = false;
                                    startActivity(CameraSettingsActivity.class);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_from_right,
                                            R.anim.slide_out_from_left);
                                }

                                @Override
                                protected void onFailure(Throwable throwable) {
                                    hideLoading();
                                    ToastUtil.showLongRes(R.string.dash_setting_error);
                                }
                            });
                        }

                        @Override
                        protected void onFailure(Throwable throwable) {
                            hideLoading();
                            ToastUtil.showLongRes(R.string.dash_setting_error);
                        }
                    });
                }
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.hi_dash_error_capture));
        }
    }

    private void exitActivity() {
        // Stops only the Wi-Fi monitor service before finishing. MessageService started in
        // startServices is not stopped here.
        stopMonitorService();
        finish();
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity. It reaches the
     * activity through activityRef, and also keeps a plain context reference that is used for the
     * reboot intent.
     */
    public static class LiveHandler extends Handler {
        WeakReference<LiveHiActivity> activityRef;
        Activity context;

        LiveHandler(LiveHiActivity context) {
            this.context = context;
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes come from rxBusEvent: 1 system reboot, 9 motion state, 5 and 6 emergency begin
            // and end, 7 plug change, 3 and 4 recording start and stop. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(context, DialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityRef.get().startActivity(intent);
                    break;
                case 9:
                    // obj is arg1 from the socket message. "1" shows the recording UI, and any
                    // other value resets it.
                    if (msg.obj.equals("1")) {
                        activityRef.get().showRecordingUi();
                    } else {
                        activityRef.get().resetRecordingUi();
                    }
                    break;
                case 5:
                    // The emergency dialog and flag are set only when a card is inserted. Code 6
                    // clears the flag and the dialog without checking the card.
                    if (AppConstants.sdCardInserted) {
                        activityRef.get().emergencyActive = true;
                        activityRef.get().showLoading(
                                activityRef.get().getResources().getString(R.string.dash_hi_emergency));
                    }
                    break;
                case 6:
                    activityRef.get().emergencyActive = false;
                    activityRef.get().hideLoading();
                    break;
                case 7:
                    if (AppConstants.sdCardInserted) {
                        activityRef.get().refreshBlackViewStatus();
                        ToastUtil.showShortRes(R.string.dash_hi_setting_device);
                    }
                    break;
                case 3:
                    activityRef.get().isRecording = true;
                    activityRef.get().showRecordingUi();
                    // A start from the socket re-reads the camera counter, so the chronometers and
                    // the segment countdown resume from the camera's time rather than zero.
                    activityRef.get().syncRecordTime();
                    break;
                case 4:
                    activityRef.get().isRecording = false;
                    activityRef.get().resetRecordingUi();
                    break;
            }
        }
    }

    private void startPlayback() {
        // Skips a null URL. Unlike initPlayer, it reuses the existing player configuration and
        // does not show the progress image.
        if (fileBrowseUrl != null) {
            video_view.setUrl(fileBrowseUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    private void refreshBlackViewStatus() {
        // Runs after a plug change. BLACK_VIEW "OFF" clears fixed1080p and disables camera
        // switching. Any other value enables the button and restores its text colour. The dialog
        // is dismissed on both success and failure.
        showLoading(getResources().getString(R.string.dash_hi_setting_device));
        camApi.postPairCommand("NORM_REC", "BLACK_VIEW", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> hashMap = new TreeMap<>();
                HiFileParser.parse(s, hashMap);
                if (Objects.equals(hashMap.get("value"), "OFF")) {
                    AppConstants.fixed1080p = false;
                    picInPicDisabled = true;
                    mPicInPic.setEnabled(false);
                    mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
                } else {
                    mPicInPic.setEnabled(true);
                    mTvLiveText.setTextColor(getResources().getColor(R.color.black));
                    picInPicDisabled = false;
                }
                TipDialog.dismiss();
            }

            @Override
            protected void onFailure(Throwable throwable) {
                TipDialog.dismiss();
            }
        });
    }
}
