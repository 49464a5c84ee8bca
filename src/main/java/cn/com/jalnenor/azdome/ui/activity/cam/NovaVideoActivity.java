/*
 * Runs the live camera screen: it plays the camera stream and turns button taps into numbered
 * camera commands, often after showing a loading message. Recording, microphone and orientation
 * state live in fields here. Video/photo mode and SD-card presence come from the shared
 * AppConstants flags, which several handlers check before sending anything. Status pushes from the
 * camera end up changing isRecording and the record buttons through the handler. Leaving the
 * screen posts an RxBus event, stops the message service and finishes.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.util.UiUtil;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import app.cam.api.ApiCallback;
import base.lib.core.net.util.json.JsonUtil;

import com.blackview.kapture.R;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Live-view screen for the Nova camera. Commands go out through camApi (with callbacks) and the
 * settings presenter. Pushed camera events arrive on RxBus code 9002 and are passed to the UI through
 * WeakHandler.
 */
public class NovaVideoActivity extends BaseIjkVideoActivity {
    /**
     * Created in initHandler; rxBusEvent sends the camera's status code to it as the message's
     * what value.
     */
    private Handler handler;
    // true while the view is in portrait (the first toggle goes to landscape).
    private boolean isPortrait = true;
    /**
     * Set when the start-record command succeeds and reset in initView; together with isVideoMode
     * it decides whether onPlayStateChanged shows the flash GIF.
     */
    private boolean recordStarted;
    // true: the next microphone tap turns audio on.
    private boolean soundOff;
    private boolean switchingMode;

    /**
     * In video mode a Wi-Fi report arms captureReady, so the next capture tap sends the config
     * query instead of the snap message.
     */
    @Override
    public void reportWifi() {
        super.reportWifi();
        if (AppConstants.isVideoMode) {
            captureReady = true;
        }
    }

    /**
     * With an SD card, video mode flips isRecording at once and asks the camera to stop (0) or
     * start (1) recording; photo mode instead requests a photo with command 1001. Example:
     * isRecording false leads to setRecordState(1) and isRecording true before any reply arrives.
     * Without a card only a toast is shown.
     */
    @Override
    protected void onRecordClicked() {
        super.onRecordClicked();

        if (AppConstants.sdCardInserted) {
            if (AppConstants.isVideoMode) {
                if (isRecording) {
                    showMessage(getResources().getString(R.string.cam_album_loading));
                    setRecordState(0);
                    // isRecording is true here, so this sets it to false.
                    isRecording = !isRecording;
                } else {
                    showMessage(getResources().getString(R.string.cam_album_loading));
                    setRecordState(1);
                    isRecording = true;
                }
            } else {
                showMessage(getResources().getString(R.string.mStar_dash_setting_capture));
                camApi.fetchPhoto(1, 1001, new ApiCallback<NovaCamPhotoBean>() {
                    @Override
                    protected void onFailure(Throwable e) {
                        LoadingDialog.dismissLoading();
                        Logger.debug("ltnq", String.valueOf(e));
                    }

                    @Override
                    protected void onSuccess(NovaCamPhotoBean bean) {
                        LoadingDialog.dismissLoading();
                    }
                });
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
        }
    }

    /**
     * Sends command 2001 with value, and both callbacks dismiss the loading message. The UI
     * changes only when the reply's status is 0: value 0 resets the record buttons, and value 1
     * shows the recording state and sets recordStarted. The caller has already flipped
     * isRecording, and neither callback changes it.
     */
    private void setRecordState(final int value) {
        camApi.fetchCamList(1, 2001, value, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable t) {
                LoadingDialog.dismissLoading();
                // Other failures are only logged.
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showLongRes(R.string.dash_hi_setting_response);
                }
                com.orhanobut.logger.Logger.d(String.valueOf(t));
            }

            @Override
            protected void onSuccess(CamListCmdBean response) {
                LoadingDialog.dismissLoading();
                if (response.getStatus() == 0) {
                    if (value == 0) {
                        resetRecordButtons();
                    } else if (value == 1) {
                        showRecordingState();
                        recordStarted = true;
                        refreshRecordState();
                    }
                }
            }
        });
    }

    private void refreshRecordState() {
    }

    /**
     * Dismisses the loading message and builds the player again.
     */
    @Override
    public void report() {
        super.report();
        LoadingDialog.dismissLoading();
        initPlayer();
    }

    /**
     * Along with the base monitor, starts NovaMessageService; onStart calls this each time the
     * screen becomes visible.
     */
    @Override
    protected void startWiFiMonitorService() {
        super.startWiFiMonitorService();
        Intent intent = new Intent(this, NovaMessageService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**
     * Stops the same NovaMessageService; exitLiveView calls this before finishing.
     */
    @Override
    protected void stopWiFiMonitorService() {
        super.stopWiFiMonitorService();
        Intent intent = new Intent(this, NovaMessageService.class);
        stopService(intent);
    }

    /**
     * Settings button. It needs an SD card and no recording in progress, and it returns without
     * feedback while the settings list (cmd 3031) has not arrived.
     */
    @Override
    public void onSettingsClicked() {
        super.onSettingsClicked();
        if (AppConstants.sdCardInserted) {
            if (!isRecording) {
                if (CalveRelApplication.novaSettingMenus == null){
                    return;
                }
                if (AppConstants.isVideoMode) {
                    startActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                } else {
                    showMessage(getResources().getString(R.string.cam_album_loading));
                    // In photo mode, command 3001 with value 1 is sent first. Settings then opens
                    // on success and on error alike, and isVideoMode becomes true in both cases.
                    camApi.fetchCamList(1, 3001, 1, new ApiCallback<CamListCmdBean>() {
                        @Override
                        protected void onFailure(Throwable t) {
                            AppConstants.isVideoMode = true;
                            LoadingDialog.dismissLoading();
                            startActivity(CameraSettingsActivity.class);
                            finish();
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }

                        @Override
                        protected void onSuccess(CamListCmdBean response) {
                            AppConstants.isVideoMode = true;
                            LoadingDialog.dismissLoading();
                            startActivity(CameraSettingsActivity.class);
                            finish();
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }
                    });
                }
        }else {
            ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
        }
    }else

    {
        ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
    }
}

    @Override
    protected void initHandler() {
        super.initHandler();
        // WeakHandler holds the activity only through a WeakReference, so queued messages do not
        // keep the activity reachable.
        handler = new WeakHandler(this);
    }

    /**
     * Initializes the presenter only when an SD card is present; otherwise it hides the SD icon
     * and warns. It then clears recordStarted and shows the idle record buttons. Last, it selects
     * the microphone button from the cached value for command 2007, which requestCameraStatus
     * stores. Example: a cached "0" leaves the button unselected, and no cached value counts as
     * "1".
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (AppConstants.sdCardInserted) {
            mPresenter.init(this);
            ijk_img_sd.setVisibility(View.VISIBLE);
        } else {
            ijk_img_sd.setVisibility(View.GONE);
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
        }
        recordStarted = false;
        resetRecordButtons();
        ijk_record.setSelected(prefs.getString(String.valueOf(2007), "1").equals("1"));
        refreshRecordState();
    }

    @Override
    public void reportSuccess() {
        // Dismisses the loading message, opens CameraPhotosActivity with a slide transition and
        // finishes this screen.
        super.reportSuccess();
        LoadingDialog.dismissLoading();
        startActivity(CameraPhotosActivity.class);
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait through toggleOrientation.
        // In portrait, Back runs exitLiveView, which finishes the activity. Returning false means
        // the base handling never sees Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                toggleOrientation();
            } else {
                exitLiveView();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        Logger.debug("kaka playState", String.valueOf(playState));
        // Only -1, 3 and 5 lead to action; any other state is only logged. Example: state 3 with
        // an SD card, photo mode and recordStarted false hides the progress but shows no flash
        // GIF.
        if (playState != -1) {
            if (playState != 3) {
                if (playState == 5) {
                    video_view.refresh();
                }
            } else {
                hideLoadingProgress();
                if (AppConstants.sdCardInserted && (AppConstants.isVideoMode || recordStarted)) {
                    try {
                        // If the GIF cannot be loaded, the stack trace is printed and the screen
                        // carries on without it.
                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // playback error: rebuild the player
            video_view.stopPlayback();
            video_view.release();
            initPlayer();
            // switchingMode is set by onModeClicked after it releases the player. The first
            // rebuild after a mode switch refreshes the view once and clears the flag.
            if (switchingMode) {
                video_view.refresh();
                switchingMode = !switchingMode;
            }
        }
    }

    /**
     * reloadVideo runs on every resume, not only the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadVideo();
    }

    /**
     * Presenter init repeats here as well as in initView, so with an SD card it runs on each
     * start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startWiFiMonitorService();
        if (AppConstants.sdCardInserted) {
            mPresenter.init(this);
        }
    }

    /**
     * Only settings, gallery and snap shot are guarded by isFastClick. Three views,
     * ijk_img_capture, ijk_img_capture_h and img_ijk_mode, lead to the same onCaptureClicked.
     */
    @OnClick({
            R.id.ijk_back, R.id.ijk_img_capture, R.id.ijk_rel_record, R.id.ijk_settings, R.id.ijk_gallery,
            R.id.rl_mode, R.id.ijk_horizontal, R.id.ijk_img_capture_h, R.id.ijk_snap_shot, R.id.img_ijk_mode})
    public void onViewClicked(View view) {
        // ijk_snap_shot runs onRecordClicked, which records in video mode and takes a photo in
        // photo mode. rl_mode runs onModeClicked, which switches between the two modes, and
        // ijk_rel_record runs onMicClicked.
        switch (view.getId()) {
            case R.id.ijk_back:
                exitLiveView();
                break;
            case R.id.ijk_img_capture:
                onCaptureClicked();
                break;
            case R.id.ijk_rel_record:
                onMicClicked();
                break;
            case R.id.ijk_settings:
                if (isFastClick()) {
                    return;
                }
                onSettingsClicked();
                break;
            case R.id.ijk_gallery:
                if (isFastClick()) {
                    return;
                }
                onGalleryClicked();
                break;
            case R.id.rl_mode:
                onModeClicked();
                break;
            case R.id.ijk_horizontal:
                toggleOrientation();
                break;
            case R.id.ijk_img_capture_h:
                onCaptureClicked();
                break;
            case R.id.ijk_snap_shot:
                if (isFastClick()) {
                    return;
                }
                onRecordClicked();
                break;
            case R.id.img_ijk_mode:
                onCaptureClicked();
                break;
        }
    }

    /**
     * Messages whose cmd is anything other than "3020" are ignored. The status becomes the
     * message's what, so a status of 2 reaches WeakHandler as case 2, which clears isRecording and
     * resets the buttons.
     */
    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String message) {
        CamListCmdBean bean = JsonUtil.fromJson(message, CamListCmdBean.class);
        if ("3020".equals(bean.getCmd())) {
            handler.sendEmptyMessage(bean.getStatus());
        }
    }

    /**
     * isPortrait decides the direction. Going to landscape sets fullscreen, requests sensor-driven
     * landscape, hides the controls and lets the frame fill the window. Returning to portrait
     * undoes this, shows the switch icon, and hides the horizontal capture bar and the mode image.
     */
    @Override
    protected void toggleOrientation() {
        super.toggleOrientation();
        if (isPortrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_small));
            setControlsVisibility(View.GONE);
            frameLayout.getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
            isPortrait = !isPortrait;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_all));
            setControlsVisibility(View.VISIBLE);
            captureRL_horizontal.setVisibility(View.GONE);
            img_ijk_switch.setVisibility(View.VISIBLE);
            img_ijk_mode.setVisibility(View.GONE);
            // If frameHeight is 0, the frame keeps its MATCH_PARENT size from landscape.
            if (frameHeight != 0) {
                frameLayout.getLayoutParams().height = frameHeight;
                frameLayout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            isPortrait = true;
        }
    }

    /**
     * Order: the RxBus event with code 10008 and value 6 is posted first, then NovaMessageService
     * is stopped, then the activity finishes.
     */
    @Override
    protected void exitLiveView() {
        super.exitLiveView();
        RxBus.getDefault().post(10008, 6);
        stopWiFiMonitorService();
        finish();
    }

    /**
     * Acts only when captureWhileRecording is set, and the capture toast shows on every tap.
     * captureReady flips on each such tap, so taps alternate. With captureReady true, the
     * presenter queries config 2017 and the flag becomes false; the next tap shows the snap
     * message and sets the flag true again.
     */
    @Override
    protected void onCaptureClicked() {
        super.onCaptureClicked();
        ToastUtil.showShort(getResources().getString(R.string.dash_hi_setting_capture));
        if (AppConstants.captureWhileRecording) {
            if (captureReady) {
                mPresenter.queryConfig(1, 2017);
            } else {
                ToastUtil.showShort(getResources().getString(R.string.dash_ijk_snap));
            }
            captureReady = !captureReady;
        } else {
            ToastUtil.showShort(getResources().getString(R.string.not_supported));
        }
    }

    @Override
    protected void onGalleryClicked() {
        super.onGalleryClicked();

        // Returns to portrait first, so the screen is upright before the album request is sent.
        if (!isPortrait) {
            toggleOrientation();
        }

        if (AppConstants.sdCardInserted) {
            if (!isRecording) {
                // isVideoMode is set to true before command 3001 with value 2 is sent, and without
                // waiting for the reply.
                AppConstants.isVideoMode = true;
                showMessage(getResources().getString(R.string.cam_album_loading));
                mPresenter.sendCommandWithAck(1, 3001, 2);
            } else {
                ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.not_inserted_sd));
        }
    }

    /**
     * Refused while recording or when videoUrl has no "http:". Each direction sends command 3001
     * (0 for photo, 1 for video), rotates the switch icon, releases the player, sets switchingMode
     * and flips isVideoMode. Example: from video mode, value 0 is sent and isVideoMode becomes
     * false.
     */
    @Override
    protected void onModeClicked() {
        super.onModeClicked();
        if (!isRecording) {
            if (videoUrl.contains("http:")) {
                if (AppConstants.isVideoMode) {
                    img_ijk_switch.animate().rotation(180);
                    mPresenter.setVideoParams(1, 3001, 0);
                    showMessage(getResources().getString(R.string.dash_ijk_photograph));
                    resetRecordButtons();
                    isRecording = false;
                    video_view.release();
                    switchingMode = true;
                    // isVideoMode is true in this branch, so the negation sets it to false.
                    AppConstants.isVideoMode = !AppConstants.isVideoMode;
                } else {
                    img_ijk_switch.animate().rotation(360);
                    mPresenter.setVideoParams(1, 3001, 1);
                    showMessage(getResources().getString(R.string.dash_ijk_videotape));
                    isRecording = false;
                    video_view.release();
                    switchingMode = true;
                    AppConstants.isVideoMode = true;
                }
            } else {
                ToastUtil.showShort(getResources().getString(R.string.not_supported));
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.please_stop_recording));
        }
    }

    @Override
    protected void onMicClicked() {
        super.onMicClicked();
        // Example: soundOff true sends value 1, selects the button and clears soundOff; the next
        // tap sends 0, deselects the button and sets soundOff again. No loading message is shown
        // for either.
        if (soundOff) {
            mPresenter.sendCommandSilently(1, 2007, 1);
            ijk_record.setSelected(true);
            soundOff = !soundOff;
        } else {
            mPresenter.sendCommandSilently(1, 2007, 0);
            ijk_record.setSelected(false);
            soundOff = true;
        }
    }

    /**
     * Static, reaching the activity only through a weak reference. Status codes from rxBusEvent
     * map as follows. 1 marks recording and shows its state, and 2 clears it and resets the
     * buttons. -7 re-reads the camera status and shows the SD-full toast, and 8 opens the device
     * dialog. Any other value is ignored.
     */
    public static class WeakHandler extends Handler {
        /**
         * The only link to the activity; each case calls get() to reach it.
         */
        WeakReference<NovaVideoActivity> activity;

        WeakHandler(NovaVideoActivity liveActivity) {
            activity = new WeakReference<>(liveActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    activity.get().isRecording = true;
                    activity.get().showRecordingState();
                    break;
                case 2:
                    activity.get().isRecording = false;
                    activity.get().resetRecordButtons();
                    break;
                case -7:
                    activity.get().requestCameraStatus();
                    ToastUtil.showShort(UiUtil.getContext().getResources().getString(R.string.nova_sd_full));
                    break;
                case 8:
                    activity.get().showDeviceSettingDialog();
                    break;
            }
        }
    }

    //相机重新创建状态请求
    private void requestCameraStatus() {
        // The cmd and status lists are paired by index, so statusList must be at least as long as
        // cmdList. Every pair is cached in prefs. Cmd 2016 also updates the record status,
        // and its status "0" resets the record buttons.
        camApi.fetchCamGet(1, 3014, new ApiCallback<NovaCamGetBean>() {
            @Override
            protected void onFailure(Throwable t) {

            }

            @Override
            protected void onSuccess(NovaCamGetBean response) {
                List<String> cmdList = response.getCmd();
                List<String> statusList = response.getStatus();
                for (int i = 0; i < cmdList.size(); i++) {
                    String cmd = cmdList.get(i);
                    String status = statusList.get(i);
                    if (cmd.equals("2016")) {
                        recordStatus(status);
                        if (status.equals("0")) {
                            resetRecordButtons();
                        }
                    }
                    // Keys are the command numbers as strings. If the reply contains cmd "2007",
                    // initView later reads that value for the microphone button.
                    prefs.putString(cmd, status);

                }
            }
        });
    }

    /**
     * Shows a confirm dialog with the dash_hi_setting_device text; its confirm action finishes
     * this activity.
     */
    private void showDeviceSettingDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.show(confirmDialog, false, R.string.dialog_activity_title, R.string.dash_hi_setting_device, this::finish);
    }
}
