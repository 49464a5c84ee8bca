/*
 * Runs the live preview screen of a networked camera. It plays the stream through the inherited
 * video view and turns button taps into camApi requests, whose asynchronous callbacks update this
 * class's flags and the shared AppConstants state. initView and onStart query SD status,
 * BLACK_VIEW, capabilities and recording state, and later taps read those results (sdStatus,
 * blackViewOff, audioOn) to decide what to send. Socket events arrive as JSON on RxBus code 9002,
 * are mapped to message codes and handled by HiActivityHandler, which updates the recording and
 * emergency state. Opening settings or the photo pages first sends "stop" and then finishes this
 * activity, and the emergency flag blocks both while it is set.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.cam.api.ApiCallback;
import app.net.CamApi;
import app.util.FeatureChecker;
import app.util.HiFileParser;

import butterknife.OnClick;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiSocketMessage;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * 摄像头视频流
 */
public class HiVideoActivity extends BaseIjkVideoActivity {

    //Handler
    private Handler handler;

    // Set while the camera records an emergency clip; settings, camera switch and files wait.
    private boolean emergency;
    // true: the next microphone tap turns audio on.
    private boolean audioOn;
    // BLACK_VIEW "OFF": no second camera to switch to.
    private boolean blackViewOff;
    // true while the view is in portrait (the first toggle goes to landscape).
    private boolean isPortrait = true;
    /**
     * Set to false once a settings request path succeeds. onPlayStateChanged reads it after a
     * player rebuild, refreshes the view once and clears it.
     */
    private boolean settingsOpening;
    /**
     * Read only by onPlayStateChanged, where it can stand in for AppConstants.recordFlag when
     * deciding whether to show the flash animation.
     */
    private boolean gifEnabled;
    /**
     * Holds the "previewcamid" entry from the info reply in initView. It stays null if the reply
     * lacks that key or the request fails.
     */
    private String previewCamId;
    /**
     * Base value from which the one-second retry delay in onCaptureClicked subtracts its tick
     * count.
     */
    private long captureStartTime;
    /**
     * Counts replies delivered to applyCameraSetting. Its value alone tells which setting a reply
     * belongs to.
     */
    private int queryIndex;

    /**
     * Opens the settings page once the camera has stopped its stream. Nothing happens when
     * AppConstants.deviceName is null, and during an emergency clip only a toast is shown. Hi
     * models read four NORM_REC parameters and the MEDIAMODE capability, and send "stop", all side
     * by side. Other models send "stop" and only then fetch the full setting bean. The page opens,
     * and this activity finishes, only after the stop request succeeds (and, for other models, the
     * setting fetch too).
     */
    @Override
    @SuppressLint("CheckResult")
    public void onSettingsClicked() {
        super.onSettingsClicked();
        if (!emergency) {
            isRecording = true;
            String deviceName = AppConstants.deviceName;
            if (deviceName != null) {
                    // The loading message shown here stays up until a stop or setting-fetch
                    // callback dismisses it. The parameter reads below never dismiss it.
                    showMessage(getResources().getString(R.string.cam_album_loading));
                if (FeatureChecker.isHiModel(deviceName)) {

                    CamApi api = RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class);

                    Observable<String> ldcValue = api.getCamParam("NORM_REC", "LDC");
                    Observable<String> osdValue = api.getCamParam("NORM_REC", "OSD");
                    Observable<String> mediamodeValue = api.getCamParam("NORM_REC", "MEDIAMODE");
                    Observable<String> codecValue = api.getCamParam("NORM_REC", "ENC_PAYLOAD_TYPE");

                    // concat subscribes to the next source only after the previous one completes.
                    // Replies therefore arrive as LDC, MEDIAMODE, OSD, ENC_PAYLOAD_TYPE, which
                    // differs from the declaration order above and matches queryIndex cases 1 to 4
                    // in applyCameraSetting. An error ends the chain and is only logged, so the
                    // later settings in the batch are not applied.
                    Observable.concat(ldcValue, mediamodeValue, osdValue, codecValue)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(
                               this::applyCameraSetting

                                    , error -> Logger.error("ltnq", error.toString())
                            );

                    //查询设置参数是否为1080P30
                    camApi.fetchCamParamCapability("NORM_REC", "MEDIAMODE", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            // The capability reply is parsed into key/value pairs. fixed1080p is
                            // set only when "capability" equals "1080P30" and is never cleared
                            // here, so a value of true from earlier survives a different answer.
                            Map<String, String> resultsMap = new TreeMap<>();
                            HiFileParser.parse(s, resultsMap);
                            String mediamode = resultsMap.get("capability");
                            if (Objects.equals(mediamode, "1080P30")) AppConstants.fixed1080p = true;
                        }

                        @Override
                        protected void onFailure(Throwable e) {

                        }
                    });

                    //停止采集到的视频数据
                    camApi.queryByKey("stop", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            // For Hi models a successful stop alone opens settings. The parameter
                            // reads and the capability query started above are not awaited.
                            LoadingDialog.dismissLoading();
                            settingsOpening = false;
                            startActivity(CameraSettingsActivity.class);
                            finish();
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            LoadingDialog.dismissLoading();
                            ToastUtil.showLongRes(R.string.dash_setting_error);
                        }
                    });
                } else {
                    // Other models chain the requests: only after "stop" succeeds is the full
                    // setting bean fetched, and its current values replace
                    // CalveRelApplication.currentValues.
                    Log.d("ltnq 111","111");
                    //停止采集到的视频数据
                    camApi.queryByKey("stop", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            camApi.fetchHiSetting(new ApiCallback<HiGetSettingBean>() {
                                @Override
                                protected void onSuccess(HiGetSettingBean hiGetSettingBean) {
                                    Log.d("ltnq 111","222");
                                    LoadingDialog.dismissLoading();
                                    // The map is cleared first, so a null bean leaves it empty
                                    // rather than holding values from an earlier fetch.
                                    CalveRelApplication.currentValues.clear();
                                    if (hiGetSettingBean != null) {
                                        CalveRelApplication.currentValues = hiGetSettingBean.getCurrentValues();
                                    }

                                    settingsOpening = false;
                                    startActivity(CameraSettingsActivity.class);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                }

                                @Override
                                protected void onFailure(Throwable e) {
                                    Log.d("ltnq 111",e.toString());
                                    LoadingDialog.dismissLoading();
                                    ToastUtil.showLongRes(R.string.dash_setting_error);
                                }
                            });

                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            LoadingDialog.dismissLoading();
                            ToastUtil.showLongRes(R.string.dash_setting_error);
                        }
                    });
                }
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.hi_dash_error_capture));
        }
    }

    @Override
    protected void toggleOrientation() {
        super.toggleOrientation();
        // Starting from portrait (isPortrait true), this branch enters
        // landscape full screen and clears the flag, and the else branch restores portrait and
        // sets it again. Each call toggles the mode.
        if (isPortrait)  {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);   //设置为全屏模式
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //屏幕强制横屏显示
            // Landscape swaps the button icon to ic_screen_small, hides the portrait controls,
            // shows the horizontal capture bar and lets the video container fill the screen.
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_small));
            setControlsVisibility(View.GONE);
            captureRL_horizontal.setVisibility(View.VISIBLE);
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            isPortrait = !isPortrait;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //清除全屏模式,
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_all));
            setControlsVisibility(View.VISIBLE);
            captureRL_horizontal.setVisibility(View.GONE);
            // Portrait restores the controls and the ic_screen_all icon, hides the horizontal
            // capture bar, and shows img_ijk_switch while hiding img_ijk_mode.
            img_ijk_switch.setVisibility(View.VISIBLE);
            img_ijk_mode.setVisibility(View.GONE);
            // A frameHeight of 0 means no portrait height was stored. In that case the layout
            // keeps MATCH_PARENT from full screen.
            if (frameHeight != 0) {
                frameLayout.getLayoutParams().height = frameHeight;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            isPortrait = true;
        }
    }

    /**
     * Unregisters AppConstants.localIp from the camera before leaving. Both outcomes close the
     * activity, and only success also posts code 10008 with value 6 on RxBus.
     */
    @Override
    protected void exitLiveView() {
        super.exitLiveView();
        camApi.setHiValue("unregister", AppConstants.localIp, new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                RxBus.getDefault().post(10008, 6);
                closeActivity();
            }

            @Override
            protected void onFailure(Throwable e) {
                closeActivity();
            }
        });
    }


    /**
     * Shared by both exitLiveView outcomes: it calls stopWiFiMonitorService, then finishes.
     */
    private void closeActivity() {
        stopWiFiMonitorService();
        finish();
    }

    /**
     * captureReady gates the "trigger" request. It is cleared when a request is sent, and set
     * again after a "Success" reply or one second after any other reply. A tap while it is cleared
     * sends nothing: it sets the flag back and shows dash_hi_setting_fast, so the next tap sends
     * again. After a failed request only such a later tap sets it again.
     */
    @Override
    protected void onCaptureClicked() {
        super.onCaptureClicked();
        if (captureReady) {
            captureReady = false;
            showMessage(getResources().getString(R.string.mStar_dash_setting_capture));
            camApi.queryByKey("trigger", new ApiCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    // Success is decided by a substring match, so any reply text containing
                    // "Success" counts.
                    if (s.contains("Success")) {
                        ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_capture));
                        LoadingDialog.dismissLoading();
                        captureReady = true;
                    } else {
                        ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                        // interval(1, SECONDS).take(1) emits once after one second and then
                        // completes. onComplete dismisses the loading dialog and sets captureReady
                        // again.
                        Observable.interval(1, TimeUnit.SECONDS)
                                .take(1)
                                .map(aLong -> captureStartTime - aLong)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {

                                    }

                                    @Override
                                    public void onNext(Long value) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        LoadingDialog.dismissLoading();
                                        captureReady = true;
                                    }
                                });
                    }

                }

                @Override
                protected void onFailure(Throwable e) {
                    Logger.debug("ltnq throwable",String.valueOf(e));
                    LoadingDialog.dismissLoading();
                    // A SocketTimeoutException gets the dash_hi_setting_response message, and any
                    // other error gets dash_setting_error.
                    if (e instanceof SocketTimeoutException) {
                        ToastUtil.showShortRes(R.string.dash_hi_setting_response);
                    } else {
                        ToastUtil.showLongRes(R.string.dash_setting_error);
                    }
                }
            });
        } else {
            captureReady = true;
            ToastUtil.showLong(getResources().getString(R.string.dash_hi_setting_fast));
        }
    }

    /**
     * Reacts to three player states: -1 rebuilds the player, 3 hides the loading progress and may
     * start the flash animation, and 5 refreshes the view. Other values are ignored.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        Logger.debug("kaka playState", String.valueOf(playState));
        switch (playState) {
            case -1:
                // While an emergency clip is being recorded the player is left as it is. Otherwise
                // it is stopped, released and built again by initPlayer.
                if (!emergency) {
                    video_view.stopPlayback();
                    video_view.release();
                    initPlayer();
                    // settingsOpening causes one extra refresh and is then flipped to false, so
                    // later rebuilds skip it.
                    if (settingsOpening) {
                        video_view.refresh();
                        settingsOpening = !settingsOpening;
                    }
                }
                break;

            case 3:
                hideLoadingProgress();
                // The flash animation needs sdCardInserted plus either recordFlag or gifEnabled. A failure
                // to load it is only logged, and playback is unaffected.
                if (AppConstants.sdCardInserted && (AppConstants.recordFlag || gifEnabled)) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (Exception e){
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
    protected void onRecordClicked() {
        super.onRecordClicked();

        // A status not known yet (null) and values outside "0" to "4" do nothing.
        switch (String.valueOf(AppConstants.sdStatus)) {
            case "0" :
                ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                break;

            case "1" :
                // Only status "1" sends commands, and isRecording chooses between "stop" and
                // "start".
                if (isRecording) {
                    camApi.queryByKey("stop", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            resetRecordButtons();
                            isRecording = !isRecording;
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            // If stop fails the recording indicator is shown again and isRecording
                            // stays true.
                            showRecordingState();
                        }
                    });
                } else {
                    camApi.queryByKey("start", new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            showRecordingState();
                            isRecording = true;
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            // A failed start leaves isRecording false and the buttons in their
                            // idle state.
                            isRecording = false;
                            resetRecordButtons();
                        }
                    });
                }
                break;

            case "2" :
            case "3" :
            case "4" :
                ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_format));
                break;
        }
    }

    @Override
    protected void onGalleryClicked() {
        super.onGalleryClicked();
        // The view returns to portrait before any request is sent.
        if (!isPortrait) {
            toggleOrientation();
        }
        // With no device name nothing happens. Otherwise the same sdStatus rules as
        // onRecordClicked apply, and an emergency clip blocks the gallery.
        if (AppConstants.deviceName != null) {
            switch (String.valueOf(AppConstants.sdStatus)) {
                case "0":
                    ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                    break;
                case "1":
                    if (!emergency) {
                        showMessage(getResources().getString(R.string.cam_album_loading));
                        camApi.queryByKey("stop", new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                // After the stream stops, Hi models only set APP_SET_PAGE to 1
                                // before opening HiCameraPhotosActivity. Other models go through
                                // openPhotosPage, which first switches the work mode to PLAYBACK.
                                if (FeatureChecker.isHiModel(AppConstants.deviceName)) {
                                    camApi.updateSetting("APP_SET_PAGE", "1", new ApiCallback<String>() {
                                        @Override
                                        protected void onSuccess(String s) {
                                            LoadingDialog.dismissLoading();
                                            startActivity(HiCameraPhotosActivity.class);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }

                                        @Override
                                        protected void onFailure(Throwable e) {
                                            ToastUtil.showLongRes(R.string.dash_setting_error);
                                            LoadingDialog.dismissLoading();
                                        }
                                    });
                                } else {
                                    openPhotosPage();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                LoadingDialog.dismissLoading();
                                if (e instanceof SocketTimeoutException) {
                                    ToastUtil.showLongRes(R.string.dash_hi_setting_response);
                                } else {
                                    ToastUtil.showLongRes(R.string.dash_setting_error);
                                }
                            }
                        });
                    } else {
                        ToastUtil.showShort(getResources().getString(R.string.dash_hi_emergency));
                    }
                    break;
                case "2":
                case "3":
                case "4":
                    ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_format));
                    break;
            }
        }
    }

    @Override
    protected void onModeClicked() {
        super.onModeClicked();
        if (!emergency) {
            showMessage(getResources().getString(R.string.loading));
            // The camera is only queried and switched when BLACK_VIEW did not report "OFF".
            // blackViewOff is filled by the BLACK_VIEW queries in initView and queryBlackView.
            if (!blackViewOff) {
                camApi.fetchStatus(new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The status reply must contain "Success". Its "camera" entry decides
                        // fixed1080p (true only for "1") and is passed as an integer to
                        // requestByIndex.
                        if (s.contains("Success")) {
                            Map<String, String> resultsMap = new TreeMap<>();
                            HiFileParser.parse(s, resultsMap);
                            //判断当前摄像头是否为1080P30
                            AppConstants.fixed1080p = resultsMap.get("camera").equals("1");
                            camApi.requestByIndex(Integer.parseInt(resultsMap.get("camera")), new ApiCallback<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    // The stream URL is applied only after the camera switch
                                    // succeeds and videoUrl is set.
                                    if (videoUrl != null) {
                                        video_view.setUrl(videoUrl);
                                    }
                                    LoadingDialog.dismissLoading();
                                }

                                @Override
                                protected void onFailure(Throwable e) {
                                    LoadingDialog.dismissLoading();
                                }
                            });
                        } else {
                            LoadingDialog.dismissLoading();
                            ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        LoadingDialog.dismissLoading();
                    }
                });
            } else {
                LoadingDialog.dismissLoading();
                ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_pull));
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.dash_hi_emergency));
        }
    }

    @Override
    protected void onMicClicked() {
        super.onMicClicked();
        //开启或关闭声音
        showMessage(getResources().getString(R.string.cam_album_loading));
        // audioOn means the next tap turns audio on. After a successful change it is flipped to
        // the opposite state, and on any failure it keeps its value so the same request is
        // retried. updateMicIcon keeps the same meaning by setting it to the inverse of the
        // current audio state.
        if (audioOn) {
            camApi.updateSetting("AUDIO", "1", new ApiCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    LoadingDialog.dismissLoading();
                    if (s.contains("Success")) {
                        // Example: with audioOn true, "1" is sent, and on a "Success" reply the
                        // icon is selected, audioEnabled becomes true and audioOn becomes false,
                        // so the next tap sends "0".
                        ijk_record.setSelected(true);
                        AppConstants.CamSettingValues.audioEnabled = true;
                        audioOn = !audioOn;
                    } else {
                        // A reply without "Success" is handled like a failure, so the next tap
                        // sends "1" again.
                        audioOn = true;
                        ToastUtil.showLongRes(R.string.dash_setting_error);
                    }
                }

                @Override
                protected void onFailure(Throwable e) {
                    LoadingDialog.dismissLoading();
                    audioOn = true;
                    ToastUtil.showLongRes(R.string.dash_setting_error);
                }
            });
        } else {
            camApi.updateSetting("AUDIO", "0", new ApiCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    LoadingDialog.dismissLoading();
                    if (s.contains("Success")) {
                        ijk_record.setSelected(false);
                        AppConstants.CamSettingValues.audioEnabled = false;
                        audioOn = true;
                    } else {
                        // A reply without "Success" keeps audioOn false, so the next tap sends "0"
                        // again.
                        audioOn = false;
                        ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                    }
                }
                @Override
                protected void onFailure(Throwable e) {
                    LoadingDialog.dismissLoading();
                    audioOn = false;
                    ToastUtil.showLongRes(R.string.dash_setting_error);
                }
            });
        }
    }

    @Override
    public void recordStatus(String s) {
        // Only "1" counts as recording, and for it only the display changes here. Any other
        // string, including an empty one, clears isRecording and resets the buttons.
        if (s.equals("1")) {
            showRecordingState();
        } else {
            isRecording = false;
            resetRecordButtons();
        }
    }

    @Override
    protected void initHandler() {
        // rxBusEvent posts to this handler, so it must exist before socket messages arrive.
        // HiActivityHandler implicitly uses Handler's no-argument constructor, which binds it to
        // the looper of the thread running initHandler.
        super.initHandler();
        handler = new HiActivityHandler(this);
    }

    /**
     * Sets up the view model and starts MessageService, then fires independent queries, none of
     * which waits for another: preview camera id, SD status, BLACK_VIEW, capabilities and
     * recording status. Failures of the preview id, SD and BLACK_VIEW queries leave the earlier
     * values in place. Only the capabilities query falls back to a default list.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(HiViewModel.class);
        startService(new Intent(this, MessageService.class));

        //查询预览摄像头ID
        camApi.fetchInfo(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> resultsMap = new TreeMap<>();
                HiFileParser.parse(s, resultsMap);
                previewCamId = resultsMap.get("previewcamid");
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });

        //查询SD状态
        camApi.fetchHiSummary(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> resultsMap = new TreeMap<>();
                HiFileParser.parse(s, resultsMap);
                String sdStatus = resultsMap.get("sdstatus");
                Logger.debug("ltnq SD卡状态", sdStatus);
                // The value is stored before the null check. A reply without "sdstatus" therefore
                // leaves AppConstants.sdStatus null, which onRecordClicked and onGalleryClicked treat
                // as unknown.
                AppConstants.sdStatus = sdStatus;
                if (sdStatus != null) {
                    // The three outcomes differ in AppConstants flags: "1" sets inserted and
                    // detected, "0" clears both, and "2" to "4" keep detected but clear inserted.
                    // Only "1" shows the SD icon and the recording state, and any other value
                    // changes nothing beyond sdStatus.
                    switch (sdStatus) {
                        case "1":
                            AppConstants.sdCardInserted = true;
                            AppConstants.sdDetected = true;
                            showRecordingState();
                            ijk_img_sd.setVisibility(View.VISIBLE);
                            break;

                        case "0":
                            AppConstants.sdCardInserted = false;
                            AppConstants.sdDetected = false;
                            resetRecordButtons();
                            ijk_img_sd.setVisibility(View.GONE);
                            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
                            break;
                        case "2":
                        case "3":
                        case "4":
                            AppConstants.sdCardInserted = false;
                            AppConstants.sdDetected = true;
                            resetRecordButtons();
                            ijk_img_sd.setVisibility(View.GONE);
                            ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_format));
                            break;
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });

        // Each change of the view model's current value updates the mic icon and audioOn. observe
        // ties delivery to this activity's lifecycle.
        viewModel.getCurrent().observe(this, this::updateMicIcon);

        //查询是否已开启黑色主题
        camApi.postPairCommand("NORM_REC", "BLACK_VIEW", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> resultsMap = new TreeMap<>();
                HiFileParser.parse(s, resultsMap);
                String value = resultsMap.get("value");
                // Any value other than "OFF", including a missing one, leaves blackViewOff false,
                // which lets onModeClicked query and switch the camera.
                if (Objects.equals(value, "OFF")) {
                    blackViewOff = true;
                } else {
                    blackViewOff = false;
                }
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
        camApi.fetchHiInfo(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                if (s != null) {
                    Map<String, String> resultsMap = new TreeMap<>();
                    HiFileParser.parse(s, resultsMap);
                    // The capability string is split on commas into AppConstants.capabilities.
                    AppConstants.capabilities = resultsMap.get("capability").split(",");
                    Logger.debug("ltnq", resultsMap.get("capability"));
                } else {
                    // The default list ends with a comma, and String.split drops trailing empty
                    // strings, so the fallback holds six entries.
                    AppConstants.capabilities = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(",");
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                AppConstants.capabilities = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(",");
            }
        });
        fetchStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConstants.sdCardInserted) {
            showRecordingState();
        }
        // initPlayer runs on every resume, so the stream is rebuilt each time the activity returns
        // to the foreground.
        initPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends "start" each time the activity starts, and the reply decides the recording
        // display.
        camApi.queryByKey("start", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // The status is the text between the first and second double quote after the first
                // 14 characters. For a remainder such as status="sd_ready", the split yields
                // ["status=", "sd_ready"], and element 1 ends with "ready", which marks the card
                // as detected but not inserted. Any other status shows recording and sets
                // isRecording.
                String status = s.substring(14).split("\"")[1];
                if (status.endsWith("ready")) {
                    AppConstants.sdCardInserted = false;
                    AppConstants.sdDetected = true;
                    resetRecordButtons();
                } else {
                    showRecordingState();
                    isRecording = true;
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                resetRecordButtons();
            }
        });
        // Uses the viewModel assigned in initView, which must have run before onStart.
        mPresenter.loadSettings(viewModel);
        if (AppConstants.sdCardInserted) {
            showRecordingState();
        }
        reloadVideo();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back only returns to portrait, and in portrait it exits through
        // exitLiveView. Back never reaches super.onKeyDown, and every other key does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleOrientation();
            } else {
                exitLiveView();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @OnClick({R.id.ijk_back, R.id.ijk_gallery, R.id.ijk_horizontal, R.id.ijk_img_capture, R.id.ijk_img_capture_h,
            R.id.ijk_rel_record, R.id.ijk_settings, R.id.ijk_snap_shot, R.id.ijk_switch, R.id.img_ijk_mode, R.id.rl_mode})
    public void onViewClicked(View view) {
        // Maps taps to actions: ijk_snap_shot toggles recording through onRecordClicked, and
        // ijk_rel_record toggles audio through onMicClicked. ijk_img_capture, ijk_img_capture_h
        // and img_ijk_mode all call onCaptureClicked.
        switch (view.getId()) {
            case R.id.ijk_back:
                exitLiveView();
                break;
            case R.id.ijk_gallery:
                // While isFastClick reports true, these taps are ignored so no second page transition
                // starts.
                if (isFastClick()) {
                    return;
                }
                onGalleryClicked();
                break;
            case R.id.ijk_horizontal:
                toggleOrientation();
                break;
            case R.id.ijk_img_capture:
                //抓拍
                onCaptureClicked();
                break;

            case R.id.ijk_img_capture_h:
                //抓拍
                onCaptureClicked();
                break;
            case R.id.ijk_rel_record:
                onMicClicked();
                break;
            case R.id.ijk_settings:
                // Settings and record taps use the same isFastClick guard as the gallery.
                if (isFastClick()) {
                    return;
                }
                onSettingsClicked();
                break;
            case R.id.ijk_snap_shot:
                if (isFastClick()) {
                    return;
                }
                onRecordClicked();
                break;
            case R.id.ijk_switch:
                // ijk_switch opens ApActivity without stopping the stream or finishing this
                // activity.
                startActivity(ApActivity.class);
                break;
            case R.id.img_ijk_mode:
                onCaptureClicked();
                break;

            case R.id.rl_mode:
                onModeClicked();
                break;
        }
    }

    @Override
    protected void startWiFiMonitorService() {
        // After the base behaviour, MessageService is started with FLAG_ACTIVITY_NEW_TASK.
        // initView also starts it, without the flag.
        super.startWiFiMonitorService();
        Intent intent = new Intent(this, MessageService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String message) {
        // Socket messages arrive as JSON on RxBus code 9002. Each known eventid becomes a handler
        // message: STATEMNG_START 3, STATEMNG_STOP 4, STATEMNG_EMR_BEGIN 5, STATEMNG_EMR_END 6,
        // AHDMNG_PLUG_CHANGE 7, and MD_MOTIONSTATE_CHANGE 9 with data attached. Other event ids
        // are dropped. Posting through handler moves the UI work onto the handler's looper.
        Logger.debug("kaka Socket", message);
        HiSocketMessage data = new Gson().fromJson(message, HiSocketMessage.class);
        Logger.debug("kaka Socket eventid", data.getEventid());
        switch (data.getEventid()) {
            case "STATEMNG_START":
                handler.sendEmptyMessage(3);
                break;

            case "STATEMNG_STOP":
                handler.sendEmptyMessage(4);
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

            case "MD_MOTIONSTATE_CHANGE":
                // Only motion events carry data: arg1 travels in obj and is compared with "1" in
                // the handler.
                Message md_message = new Message();
                md_message.what = 9;
                md_message.obj = data.getArg1();
                handler.sendMessage(md_message);
                break;
        }
    }

    /**
     * 更新麦克风状态
     * @param current current
     */
    private void updateMicIcon(Boolean current) {
        if (current != null) {
            ijk_record.setSelected(current);
            // This is the inverse of current, matching how onMicClicked reads audioOn.
            audioOn = !current;
        }
    }

    /**
     * 获取录像状态
     */
    private void fetchStatus() {
        // HiActivityHandler also calls this when a recording start event arrives.
        camApi.fetchStatusText(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> resultsMap = new TreeMap<>();
                HiFileParser.parse(s, resultsMap);
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    private void openPhotosPage() {
        // Used by onGalleryClicked for non-Hi models after the stream stops. The camera is
        // switched to PLAYBACK, then APP_SET_PAGE is set to 1, and only if both succeed does
        // HiCameraPhotosActivity open and this activity finish. Either failure dismisses the
        // dialog and shows dash_setting_error.
        camApi.setWorkMode("PLAYBACK", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                camApi.updateSetting("APP_SET_PAGE", "1", new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        LoadingDialog.dismissLoading();
                        startActivity(HiCameraPhotosActivity.class);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastUtil.showLongRes(R.string.dash_setting_error);
                        LoadingDialog.dismissLoading();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable e) {
                LoadingDialog.dismissLoading();
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }
        });
    }

    /**
     * 查询当前摄像头是否开启了黑色显示模式
     */
    private void queryBlackView() {
        // Repeats the BLACK_VIEW query from initView. HiActivityHandler runs it on a plug-change
        // event, so blackViewOff is refreshed after that event.
        camApi.postPairCommand("NORM_REC", "BLACK_VIEW", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                Map<String, String> resultsMap = new TreeMap<>();
                HiFileParser.parse(s, resultsMap);
                String value = resultsMap.get("value");
                if (Objects.equals(value, "OFF")) {
                    blackViewOff = true;
                } else {
                    blackViewOff = false;
                }
            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    /**
     * 应用摄像头配置的值
     * @param value value
     */
    private void applyCameraSetting(String value) {
        // Each reply is identified only by this counter, so queryIndex must be zero when the batch
        // starts. It maps 1 to LDC, 2 to MEDIAMODE, 3 to OSD and 4 to ENC_PAYLOAD_TYPE, following
        // the concat order in onSettingsClicked. Counts above 4 match no case and change nothing.
        queryIndex++;
        switch (queryIndex) {
            case 1:
                //判断LDC状态
                if (parseValue(value) != null) {
                    // Only "OFF" and "ON" change ldcEnabled. Other values leave it unchanged.
                    switch (parseValue(value)) {
                        case "OFF":
                            AppConstants.CamSettingValues.ldcEnabled = false;
                            break;

                        case "ON":
                            AppConstants.CamSettingValues.ldcEnabled = true;
                            break;
                    }
                }
                break;

            case 2:
                // resolutionValue is stored even when null. resolutionIndex changes only when the
                // value is found in the device's list.
                AppConstants.CamSettingValues.resolutionValue = parseValue(value);
                //判断分辨率
                if (AppConstants.deviceModel.startsWith("GS63S-ZX") || AppConstants.deviceModel.startsWith("GS63E-KAPTURE")) {
                    if (parseValue(value) != null) {
                        List<String> list = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                        // The loop keeps the last matching position. For a list [a, b, c] and the
                        // value b, resolutionIndex becomes 1, and with no match it is left
                        // unchanged.
                        for (int i = 0; list.size() > i; i++) {
                            if (list.get(i).equals(parseValue(value))) {
                                AppConstants.CamSettingValues.resolutionIndex = i;
                            }
                        }
                    }
                } else {
                    if (AppConstants.deviceName.startsWith("GS63S")) {
                        if (parseValue(value) != null) {
                            List<String> list = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_resolution_list_s_en));
                            for (int i = 0; list.size() > i; i++) {
                                if (list.get(i).equals(parseValue(value))) {
                                    AppConstants.CamSettingValues.resolutionIndex = i;
                                }
                            }
                        }
                    }
                }
                break;

            case 3:
                //判断OSD是否开启
                if (parseValue(value) != null) {
                    // Only "0" and "1" change osdEnabled.
                    switch (parseValue(value)) {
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
                //判断视频编码格式
                if (parseValue(value) != null) {
                    // Only "H264" (0) and "H265" (1) are recognised, and any other codec keeps the
                    // old encPayloadType.
                    switch (parseValue(value)) {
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

    /**
     * Parses one reply and returns its "value" entry, or null when the key is absent. Each call
     * parses again, so applyCameraSetting parses the same reply several times.
     */
    private String parseValue(String value) {
        Map<String, String> resultsMap = new TreeMap<>();
        HiFileParser.parse(value, resultsMap);
        return resultsMap.get("value");
    }

    /**
     * Handles socket events on its looper. It holds the activity through a WeakReference so that
     * queued messages do not keep a finished activity reachable, and each case reads the activity
     * again through get().
     */
    public static class HiActivityHandler extends Handler {

        WeakReference<HiVideoActivity> activityRef;

        HiActivityHandler(HiVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Code 3 (recording started) sets isRecording, shows the recording state and
                    // requests the status text again.
                    activityRef.get().isRecording = true;

                    activityRef.get().showRecordingState();
                    activityRef.get().fetchStatus();
                    break;

                case 4:
                    activityRef.get().isRecording = false;
                    activityRef.get().resetRecordButtons();
                    break;

                case 5:
                    // Code 5 sets emergency only when a card is inserted. Until code 6 clears it,
                    // emergency blocks settings, the gallery, mode switching and player rebuilds.
                    if (AppConstants.sdCardInserted) {
                        activityRef.get().emergency = true;
                        activityRef.get().showMessage(activityRef.get().getResources().getString(R.string.dash_hi_emergency));
                    }
                    break;

                case 6:
                    // Code 6 clears emergency and dismisses the loading dialog that code 5 put up
                    // with showMessage.
                    activityRef.get().emergency = false;
                    LoadingDialog.dismissLoading();
                    break;

                case 7:
                    // Code 7 reads BLACK_VIEW again and shows dash_hi_setting_device, but only
                    // when a card is inserted.
                    if (AppConstants.sdCardInserted) {
                        activityRef.get().queryBlackView();
                        ToastUtil.showShortRes(R.string.dash_hi_setting_device);
                    }
                    break;

                case 9:
                    // Code 9 compares arg1 with "1": a match shows the recording state, and
                    // anything else resets the buttons.
                    if (msg.obj.equals("1")) {
                        activityRef.get().showRecordingState();
                    } else {
                        activityRef.get().resetRecordButtons();
                    }
                    break;
            }
        }
    }
}
