/*
 * Live-view screen that keeps a camera's preview playing and lets the user record, take photos,
 * switch between front and rear sources, or leave for settings or the photo list. Each time the
 * screen resumes, it reads the preview status. If the camera is not already recording, it sends
 * the record command and then re-reads the status to update the UI. Button handlers show a wait
 * dialog before each request, and the request callbacks or the player's state changes close it.
 * The fields isRecording, sdCardError, portrait and refreshPending carry state between these
 * callbacks. onStart starts the Wi-Fi monitor service, and exitLiveView stops it before finishing.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.ui.widgets.TipToast;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.Logger;

import com.blackview.kapture.R;
import com.kongzue.dialog.v3.TipDialog;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Live-view screen that drives the camera with text commands through camApi. Every response is
 * judged by substring ("OK", "Recording", "Standby", "SD card error"), so a reply containing none
 * of these falls through with state unchanged.
 */
public class MstarVideoActivity extends BaseIjkVideoActivity {

    /**
     * Capture button bound by ButterKnife; initView shows it, and setRecordMode shows it again
     * when the status reply reports Standby.
     */
    @BindView(R.id.ijk_img_capture)
    RelativeLayout ijk_img_capture;

    // true while the view is in portrait (the first toggle goes to landscape).
    private boolean portrait = true;
    /**
     * When true, the next play state -1 triggers one player refresh and the flag is cleared; both
     * settings callbacks also clear it.
     */
    private boolean refreshPending;
    // Set by an "SD card error" reply; blocks the photo list until a later "OK".
    private boolean sdCardError;

    public MstarVideoActivity() {
        new ArrayList<>();
    }

    //默认设置为记录模式
    private void setRecordMode() {
        // Sends the record command. On "OK" it reads the preview status to set isRecording. On "SD
        // card error" it sets sdCardError, which onGalleryClicked checks before opening the photo
        // list.
        camApi.postCgiTriple("set", "Video", "record", new app.cam.api.ApiCallback<String>() {
            // A failed record request dismisses the wait dialog and resets the record buttons, so
            // the UI does not show recording for a command that never reached the camera.
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                showToastMessage("server error");
                resetRecordButtons();
            }

            @Override
            protected void onSuccess(String s) {
                if (s.contains("OK")) {
                    sdCardError = false;
                    ijk_img_sd.setVisibility(View.VISIBLE);
                    // "OK" only means the command was accepted, so the preview status is read
                    // again to learn whether the camera is now Recording or Standby.
                    camApi.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new app.cam.api.ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable throwable) {
                            TipDialog.dismiss();
                        }

                        @Override
                        protected void onSuccess(String s) {
                            TipDialog.dismiss();
                            // Both words must appear; a status reply with neither pair dismisses
                            // the dialog but leaves isRecording and the buttons unchanged.
                            if (s.contains("Videomode") && s.contains("Recording")) {
                                showRecordStateToast(true);
                                showRecordingState();
                                isRecording = true;
                            } else if (s.contains("Videomode") && s.contains("Standby")) {
                                showRecordStateToast(false);
                                resetRecordButtons();
                                ijk_img_capture.setVisibility(View.VISIBLE);
                                isRecording = false;
                            }
                        }
                    });
                } else if (s.contains("SD card error")) {
                    TipDialog.dismiss();
                    ijk_img_sd.setVisibility(View.GONE);
                    showToastResId(R.string.not_inserted_sd);
                    resetRecordButtons();
                    isRecording = false;
                    sdCardError = true;
                } else {
                    TipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs on every resume; if the status request fails, a dialog shows the error, and confirming
     * it finishes the screen with a slide animation.
     */
    private void checkCameraStatus() {
        camApi.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new app.cam.api.ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                Logger.error("dev", "MStarVideoActivity_onResume_throwable:" + e.getMessage());
                ConfirmDialog dialog = ConfirmDialog.create(MstarVideoActivity.this);
                dialog.show(dialog, false, getResources().getString(R.string.dialog_activity_title) + ":" + e.getMessage(), getResources().getString(R.string.wifi_connect_error), () -> {
                    MstarVideoActivity.this.finish();
                    MstarVideoActivity.this.overridePendingTransition(R.anim.slide_out_from_left, R.anim.slide_in_from_right);
                });
            }

            @Override
            protected void onSuccess(String s) {
                Logger.debug("dev", "MStarVideoActivity_onResumes:" + s);
                // Uses the same test as the branch below, so isRecording always matches the path
                // taken; for example, a reply with "Videomode" and "Standby" gives false and sends
                // the record command through setRecordMode.
                isRecording = s.contains("Videomode") && s.contains("Recording");

                if (s.contains("Videomode") && s.contains("Recording")) {
                    showRecordStateToast(true);
                    showRecordingState();
                } else {
                    setRecordMode();
                }
            }
        });
    }

    /**
     * Thin wrapper called from onResume; every resume goes through checkCameraStatus.
     */
    private void refreshCameraStatus() {
        checkCameraStatus();
    }

    /**
     * Sends setcamid with "front" or "rear", as chosen by switchCameraSource after it reads the
     * current source.
     */
    private void setCameraId(final String cameraId) {
        camApi.postCgiTriple("setcamid", "Camera.Preview.Source.1.Camid", cameraId, new app.cam.api.ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
                showToastResId(R.string.dash_hi_setting_response);
            }

            @Override
            protected void onSuccess(String s) {
                // A non-OK reply to "rear" is read as the camera having no rear lens; a non-OK
                // reply to "front" only closes the dialog.
                if (cameraId.equals("rear") && !s.contains("OK")) {
                    TipDialog.dismiss();
                    showToastResId(R.string.mstar_no_rear_cam);
                } else if (s.contains("OK")) {
                    // The player is refreshed only once a videoUrl exists.
                    if (videoUrl != null) {
                        // On "OK" the wait dialog is not dismissed here; it stays until play state
                        // 3 or onPause dismisses it.
                        video_view.refresh();
                    }
                } else {
                    TipDialog.dismiss();
                }
            }
        });
    }

    /**
     * true shows the save-to-SD message, false the recording-closed message.
     */
    private void showRecordStateToast(boolean state) {
        if (state) {
            showToastResId(R.string.save_to_sd);
        } else {
            showToastResId(R.string.record_closed);
        }
    }

    /**
     * The toast is skipped whenever isFastClick(2000) returns true; otherwise it shows for 1000 ms
     * at the bottom of the screen.
     */
    private void showToastResId(int messageResId) {
        if (isFastClick(2000)) {
            return;
        }

        TipToast.Builder builder = new TipToast.Builder(MstarVideoActivity.this);
        builder.setText(messageResId);
        builder.setDuration(1000);
        builder.setBackgroundColor(R.color.ic_connection_cam);
        builder.setGravity(Gravity.BOTTOM);
        builder.show();
    }

    /**
     * Same toast style and throttle as showToastResId, but takes a literal string such as "server
     * error".
     */
    private void showToastMessage(String message) {
        if (isFastClick(2000)) {
            return;
        }
        TipToast.Builder builder = new TipToast.Builder(MstarVideoActivity.this);
        builder.setText(message);
        builder.setDuration(1000);
        builder.setBackgroundColor(R.color.ic_connection_cam);
        builder.setGravity(Gravity.BOTTOM);
        builder.show();
    }

    private void switchCameraSource() {
        camApi.postCgiPair("get", "Camera.Preview.Source.1.Camid", new app.cam.api.ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
            }

            @Override
            protected void onSuccess(String s) {
                // These two checks are independent, so a reply containing "OK", "front" and "rear"
                // sends two setcamid requests; a reply with neither source sends none.
                if (s.contains("OK") && s.contains("front")) {
                    setCameraId("rear");
                }

                if (s.contains("OK") && s.contains("rear")) {
                    setCameraId("front");
                }
            }
        });
    }


    @Override
    protected void onRecordClicked() {
        // The wait dialog shown here is dismissed inside setRecordMode's callbacks, in the nested
        // status callback on "OK".
        super.onRecordClicked();
        com.kongzue.dialog.v3.WaitDialog.show(MstarVideoActivity.this, R.string.cam_album_loading);
        setRecordMode();

    }

    @Override
    protected void stopWiFiMonitorService() {
        super.stopWiFiMonitorService();
        // Also stops NovaMessageService, so leaving through exitLiveView ends both services.
        this.stopService(new Intent(this, NovaMessageService.class));
    }

    @Override
    public void onSettingsClicked() {
        // Settings opens only when the status reply lacks "Recording"; otherwise the user is told
        // to stop recording and stays here.
        super.onSettingsClicked();
        com.kongzue.dialog.v3.WaitDialog.show(MstarVideoActivity.this, R.string.cam_album_loading);
        camApi.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new app.cam.api.ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                refreshPending = false;
                TipDialog.dismiss();
                // On failure the record UI is redrawn in the recording style and the screen stays
                // open.
                showRecordingState();
                showToastMessage("server error");
            }

            @Override
            protected void onSuccess(String s) {
                // Only "Recording" is checked here, unlike checkCameraStatus, which also requires
                // "Videomode".
                if (s.contains("Recording")) {
                    TipDialog.dismiss();
                    showRecordingState();
                    isRecording = true;
                    showToastResId(R.string.please_stop_recording);
                } else {
                    refreshPending = false;
                    startActivity(CameraSettingsActivity.class);
                    // This activity finishes on the way out, so returning from settings creates it
                    // anew.
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The record row is hidden and the capture button shown from the start; the status check
        // on resume then adjusts the record state.
        ijk_rel_record.setVisibility(View.GONE);
        ijk_img_capture.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always goes through exitLiveView, which finishes the activity. Returning true
            // keeps the default back handling from also running.
            case KeyEvent.KEYCODE_BACK:
                exitLiveView();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open wait dialog when the screen leaves the foreground, so it does not wait
        // for a callback that may never arrive.
        TipDialog.dismiss();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        Logger.debug("demo playState", String.valueOf(playState));
        // Only states -1 and 3 are handled; all other values are just logged.
        switch (playState) {
            case -1:
                if (refreshPending) {
                    video_view.refresh();
                    // Inside this branch the negation always yields false, so each pending request
                    // triggers exactly one refresh.
                    refreshPending = !refreshPending;
                }
                break;
            case 3:
                // State 3 removes the loading overlay, puts the flash GIF in place, and closes the
                // wait dialog left open by setCameraId or onModeClicked.
                hideLoadingProgress();
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                    gifImageView.setImageDrawable(gifDrawable);
                } catch (Exception e) {
                    // A GIF load failure is printed, and the dialog is still dismissed below.
                    e.printStackTrace();
                }
                TipDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status check runs before reloadVideo, and it may send the record command when the
        // camera is idle.
        refreshCameraStatus();
        reloadVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service started here is stopped only through stopWiFiMonitorService; the settings
        // and gallery paths finish without calling it here.
        startWiFiMonitorService();
    }

    /**
     * ijk_snap_shot sends the record command through onRecordClicked, rl_mode switches between the
     * front and rear camera through onModeClicked, and the three capture buttons take a photo
     * through onCaptureClicked.
     */
    @OnClick({R.id.ijk_back, R.id.ijk_img_capture, R.id.ijk_img_capture_h, R.id.ijk_settings, R.id.img_ijk_mode, R.id.rl_mode, R.id.ijk_gallery, R.id.ijk_horizontal, R.id.ijk_snap_shot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_img_capture:
            case R.id.ijk_img_capture_h:
            case R.id.img_ijk_mode:
                onCaptureClicked();
                break;
            case R.id.ijk_back:
                // 退出录制返回到首页
                exitLiveView();
                break;
            case R.id.ijk_settings:
                // Only the handlers that query the camera and may leave the screen are skipped on
                // isFastClick.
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
            case R.id.rl_mode:
                onModeClicked();
                break;
            case R.id.ijk_gallery:
                if (isFastClick()) {
                    return;
                }
                onGalleryClicked();
                break;
            case R.id.ijk_horizontal:
                // 横竖屏切换
                toggleOrientation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void toggleOrientation() {
        // Landscape fills the parent with the video frame and swaps the controls for the
        // horizontal capture row; portrait restores the controls and the recorded frame height.
        super.toggleOrientation();
        // 横屏
        if (portrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_small));
            setControlsVisibility(View.GONE);
            captureRL_horizontal.setVisibility(View.VISIBLE);
            frameLayout.getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
            // The landscape branch flips the flag to false; the portrait branch sets it to true
            // directly.
            portrait = !portrait;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ijk_horizontal.setImageDrawable(getResources().getDrawable(R.mipmap.ic_screen_all));
            setControlsVisibility(View.VISIBLE);
            captureRL_horizontal.setVisibility(View.GONE);
            // frameHeight 0 means no portrait height was recorded, so the frame keeps its
            // current layout size.
            if (frameHeight != 0) {
                frameLayout.getLayoutParams().height = frameHeight;
                frameLayout.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            portrait = true;
        }
    }

    @Override
    protected void exitLiveView() {
        super.exitLiveView();
        // Order matters: the wait dialog is shown, the bus event (10008, 6) is posted, the
        // services are stopped, and then the activity finishes.
        com.kongzue.dialog.v3.WaitDialog.show(MstarVideoActivity.this, R.string.toast_waiting);
        RxBus.getDefault().post(10008, 6);
        stopWiFiMonitorService();
        finish();
    }

    @Override
    protected void onCaptureClicked() {
        // Uses the same reply rules as the record command: "OK" clears sdCardError and re-enables
        // the photo list, and "SD card error" sets it.
        super.onCaptureClicked();
        com.kongzue.dialog.v3.WaitDialog.show(MstarVideoActivity.this, R.string.cam_album_loading);
        camApi.postCgiTriple("set", "Video", "capture", new app.cam.api.ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable throwable) {
                TipDialog.dismiss();
                showToastResId(R.string.dash_hi_setting_capture_error);
                com.orhanobut.logger.Logger.d(String.valueOf(throwable));
            }

            @Override
            protected void onSuccess(String response) {
                TipDialog.dismiss();
                if (response.contains("OK")) {
                    sdCardError = false;
                    showToastResId(R.string.capture_success);

                } else if (response.contains("SD card error")) {
                    sdCardError = true;
                    showToastResId(R.string.not_inserted_sd);
                } else {
                    showToastResId(R.string.dash_hi_setting_capture_error);
                }
            }
        });
    }

    @Override
    protected void onGalleryClicked() {
        super.onGalleryClicked();
        // When sdCardError is set, this returns at once with a toast and sends no request; a later
        // "OK" from capture or record clears it.
        if (sdCardError) {
            showToastResId(R.string.not_inserted_sd);
            return;
        }
        com.kongzue.dialog.v3.WaitDialog.show(MstarVideoActivity.this, R.string.cam_album_loading);
        camApi.postCgiPair("get", "Camera.Preview.MJPEG.status.*", new app.cam.api.ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                TipDialog.dismiss();
            }

            @Override
            protected void onSuccess(String s) {
                TipDialog.dismiss();
                // Like settings, the photo list is refused while the status contains "Recording".
                if (s.contains("Recording")) {
                    showRecordingState();
                    isRecording = true;
                    showToastResId(R.string.please_stop_recording);
                } else {
                    // In landscape the window is first returned to portrait, with fullscreen
                    // cleared, before the photo list opens.
                    if (!portrait) {
                        toggleOrientation();
                    }
                    startActivity(MstarCameraPhotosActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }
            }
        });
    }

    @Override
    protected void onModeClicked() {
        super.onModeClicked();
        // The wait dialog stays open until setCameraId's callbacks or play state 3 close it.
        com.kongzue.dialog.v3.WaitDialog.show(MstarVideoActivity.this, R.string.cam_album_loading);
        switchCameraSource();
    }
}
