/*
 * Shows the settings screen for the connected camera and leads back to its live video page. On
 * creation the global camera type picks which settings fragment fills the container, and for type
 * 1 the screen also tells the camera, through the shared client, that the app has entered its
 * settings page while a loading dialog covers the request. Leaving by the on-screen back view or
 * the back key goes through openVideoPage. That method may first query or update the camera, then
 * starts a live or video activity with a stream URL extra and finishes this one. Values in
 * AppConstants, the saved "Domestic" preference and the channel name decide every branch.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.util.FeatureChecker;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.HiSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.NewHiSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar.MstarDynamicSettingFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar.MstarSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova.NovaSettingsFragment;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

/**
 * Layout comes from getLayoutId. The views are bound by CameraSettingsActivity_ViewBinding, which
 * also wires the back view to onClick.
 */
public class CameraSettingsActivity extends BaseCompatActivity {

    /**
     * Both view fields are filled by the generated binding class and set back to null by its
     * unbind, so they are only usable while the binding is live.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title_camera_settings)
    TextView tvTitle;

    /**
     * One client carries every request made here: the page flag in loadHiSettings, and the start
     * query, page reset and list fetch in openVideoPage. Navigation happens inside its callbacks.
     */
    private CamApiClient commander = new CamApiClient();
    /**
     * Key queried on the camera before leaving a type 1 settings page. The page flag is reset only
     * when this query succeeds.
     */
    private final static String START_KEY = "start";

    /**
     * Read only for the integer "Domestic" entry, which chooses between the live activities and
     * the video activities. A missing entry reads as the default 0.
     */
    private SharedPrefs prefs;


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // prefs is created here. openVideoPage reads it from inside request callbacks, so it must
        // exist before either exit path runs.
        prefs = new SharedPrefs(this, true);

        // applyToolbarColor calls methods on the bound toolbar and title, so those fields must
        // already be bound when this runs or the calls throw.
        if (AppConstants.isDomesticChannel) applyToolbarColor();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Only camera types 1, 2 and 3 are handled. Any other value adds no fragment and leaves
        // the settings container empty.
        switch (AppConstants.cameraType) {
            case 1:
                // Only type 1 shows a dialog here, because only loadHiSettings sends a request.
                // The dialog is closed by that request's callbacks, on success or on failure.
                LoadingDialog.showInternal(
                        CameraSettingsActivity.this,
                        getResources().getString(R.string.cam_album_loading),
                        false
                );
                loadHiSettings();
                break;
            case 2:
                loadNovaSettings();
                break;
            case 3:
                loadMstarSettings();
                break;
        }
    }

    /**
     * Sends APP_SET_PAGE = "1" to the camera, then adds a settings fragment at once without
     * waiting for the reply. The model check on deviceName decides which fragment. The reply only
     * closes the loading dialog and, on failure, shows an error toast.
     */
    private void loadHiSettings() {

        commander.updateSetting("APP_SET_PAGE", "1", new ApiCallback<String>() {

            @Override
            protected void onFailure(Throwable throwable) {
                // The fragment was already added below, so it stays on screen even when the camera
                // did not accept the page flag.
                ToastUtil.showLongRes(R.string.dash_setting_error);
                LoadingDialog.dismissLoading();
            }

            @Override
            protected void onSuccess(String o) {
                LoadingDialog.dismissLoading();
            }
        });

        //show different setting page according to camera model
        if (FeatureChecker.isHiModel(AppConstants.deviceName)) {
            // The null test must come before the switch, because a switch on a null String throws
            // NullPointerException.
            if (AppConstants.deviceModel == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.settings_container, new HiSettingsFragment());
                transaction.commit();
                return;
            } else {
                // Every model, listed or not, gets the same HiSettingsFragment.
                switch (AppConstants.deviceModel) {
                    case "GS63E-KAPTURE": {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.settings_container, new HiSettingsFragment());
                        transaction.commit();
                        break;
                    }
                    case "GS63S-KAPKAM": {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.settings_container, new HiSettingsFragment());
                        transaction.commit();
                        break;
                    }
                    case "GS63T-ZX":
                    case "GS63T-DA380B-ZX-BE":
                        // This declaration is scoped to the whole switch block, so the later cases
                        // reuse it by plain assignment. The first two cases use braces to keep
                        // their own variable instead.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.settings_container, new HiSettingsFragment());
                        transaction.commit();
                        break;
                    case "GS63S-V380":
                    case "GS63S-ZX":
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.settings_container, new HiSettingsFragment());
                        transaction.commit();
                        break;
                    case "GS63S-UNIDEN":
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.settings_container, new HiSettingsFragment());
                        transaction.commit();
                        break;
                    default:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.settings_container, new HiSettingsFragment());
                        transaction.commit();
                        break;
                }
            }

        } else {
            // Cameras without the feature get NewHiSettingsFragment whatever deviceModel holds.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.settings_container, new NewHiSettingsFragment());
            transaction.commit();
        }
    }

    /**
     * Adds exactly one fragment on either path, and the returns end the method right after the
     * commit. No request is sent and no dialog is shown for type 3.
     */
    private void loadMstarSettings() {

        // This is an exact, case-sensitive match. equals is called on the literal, so a null
        // deviceName goes to the else branch instead of throwing.
        if ("KPT1024_Dynamic".equals(AppConstants.deviceName)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.settings_container, new MstarDynamicSettingFragment());
            transaction.commit();
            return;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.settings_container, new MstarSettingsFragment());
            transaction.commit();
            return;
        }
    }

    /**
     * Type 2 has a single settings fragment and sends nothing to the camera, so no loading dialog
     * is involved.
     */
    private void loadNovaSettings() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.settings_container, new NovaSettingsFragment());
        transaction.commit();
    }

    /**
     * Red toolbar with a white title, applied only when AppConstants.isDomesticChannel is set.
     */
    private void applyToolbarColor() {
        // getColor is resolved from the activity's resources. The toolbar turns red and the title
        // white, and the toolbar keeps its default colors in the other channel.
        toolbar.setBackgroundColor(getResources().getColor(R.color.domestic_main_red));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Reached through the debouncing listener set up by the binding class. The switch has a single
     * case, so a click from any other id does nothing.
     */
    @OnClick({R.id.ijk_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ijk_back: {
                openVideoPage();
                break;
            }
        }
    }

    /**
     * open video page according to cameraType
     */
    private void openVideoPage() {

        // Camera type 1 talks to the camera before leaving, type 2 may first fetch a list, and
        // type 3 starts the next activity at once. Any other type matches no case, so nothing
        // starts and the screen stays open.
        if (AppConstants.isDomesticChannel) {
            switch (AppConstants.cameraType) {
                case 1:
                    // This dialog covers only the start query and is closed in both of its
                    // callbacks. The page update that follows runs with no dialog showing.
                    LoadingDialog.showInternal(
                            CameraSettingsActivity.this,
                            getResources().getString(R.string.cam_album_loading),
                            false
                    );
                    // Order of steps: query START_KEY, then on success set APP_SET_PAGE back to
                    // "0", undoing the "1" sent when the page opened, then open the live page. A
                    // failure at either request skips what is left and opens the page anyway.
                    commander.queryByKey(START_KEY, new ApiCallback<String>() {

                        @Override
                        protected void onFailure(Throwable throwable) {
                            LoadingDialog.dismissLoading();
                            // The throwable is logged as text, and the user gets no toast on this
                            // path.
                            Logger.error("nq", String.valueOf(throwable));

                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                            // Preference value 1 or 2 opens LiveHiActivity, while 3, the default 0
                            // or any other value opens HiVideoActivity. Example: a stored 2 gives
                            // LiveHiActivity, and an unset entry gives HiVideoActivity.
                            switch (prefs.getInt("Domestic", 0)) {
                                case 1:
                                case 2:
                                    startActivity(LiveHiActivity.class, intent);
                                    break;
                                case 3:
                                    startActivity(HiVideoActivity.class, intent);
                                    break;
                                default:
                                    startActivity(HiVideoActivity.class, intent);
                                    break;
                            }

                            // finish follows startActivity so this settings screen leaves the back
                            // stack and the camera page takes its place.
                            finish();
                        }

                        @Override
                        protected void onSuccess(String o) {
                            LoadingDialog.dismissLoading();
                            // The dialog was dismissed just above, so the user sees no progress
                            // while this update is pending.
                            commander.updateSetting("APP_SET_PAGE", "0", new ApiCallback<String>() {
                                @Override
                                protected void onFailure(Throwable throwable) {
                                    // An update failure is logged only. Navigation then goes ahead
                                    // exactly as on success, with the same URL and routing.
                                    Logger.error("nq", String.valueOf(throwable));

                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                                    switch (prefs.getInt("Domestic", 0)) {
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class, intent);
                                            break;
                                        case 3:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                    }

                                    finish();
                                }

                                @Override
                                protected void onSuccess(String o) {
                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                                    switch (prefs.getInt("Domestic", 0)) {
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class, intent);
                                            break;
                                        case 3:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                    }

                                    finish();
                                }
                            });
                        }
                    });
                    break;
                case 2:

                    // novaListReady is a shared flag set by the list request below. Once it is
                    // true, later exits skip the request and pass AppConstants.liveViewUrl instead of
                    // the fixed URL.
                    if (AppConstants.novaListReady) {
                        Intent intent = new Intent();
                        intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewUrl);
                        // Same preference routing as type 1, but with the Nova activities. 1 or 2
                        // opens LiveNovaActivity, and anything else opens NovaVideoActivity.
                        switch (prefs.getInt("Domestic", 0)) {
                            case 1:
                            case 2:
                                startActivity(LiveNovaActivity.class, intent);
                                break;
                            case 3:
                                startActivity(NovaVideoActivity.class, intent);
                                break;
                            default:
                                startActivity(NovaVideoActivity.class, intent);
                                break;
                        }
                        // No dialog was shown on this shortcut, so nothing needs dismissing before
                        // finish.
                        finish();

                    } else {
                        LoadingDialog.showInternal(
                                CameraSettingsActivity.this,
                                getResources().getString(R.string.cam_album_loading),
                                false
                        );
                        // Both outcomes open the same page with the same fixed HTTP URL. They
                        // differ only in the flag they leave behind, which decides whether the
                        // next exit repeats this request.
                        commander.fetchCamList(
                                1,
                                3001,
                                1,
                                new ApiCallback<CamListCmdBean>() {
                                    @Override
                                    protected void onFailure(Throwable throwable) {
                                        LoadingDialog.dismissLoading();
                                        // Leaving the flag false keeps the next exit on this
                                        // request path, so the list is asked for again.
                                        AppConstants.novaListReady = false;

                                        Intent intent = new Intent();
                                        intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                        switch (prefs.getInt("Domestic", 0)) {
                                            case 1:
                                            case 2:
                                                startActivity(LiveNovaActivity.class, intent);
                                                break;
                                            case 3:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                            default:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                        }
                                        finish();
                                    }

                                    @Override
                                    protected void onSuccess(CamListCmdBean o) {
                                        LoadingDialog.dismissLoading();
                                        // The flag lives in AppConstants, not in this activity.
                                        // From now on every exit from this screen, under either
                                        // channel branch, takes the shortcut above.
                                        AppConstants.novaListReady = true;

                                        Intent intent = new Intent();
                                        intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                        switch (prefs.getInt("Domestic", 0)) {
                                            case 1:
                                            case 2:
                                                startActivity(LiveNovaActivity.class, intent);
                                                break;
                                            case 3:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                            default:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                        }
                                        finish();
                                    }
                                }
                        );
                    }
                    break;
                case 3:
                    // Type 3 sends no request and shows no dialog. It builds the intent with the
                    // fixed RTSP URL and starts the page at once.
                    Intent intent = new Intent();
                    intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");

                    // "Domestic" and "KaCam" both open LiveMStarActivity; every other variant
                    // opens MstarVideoActivity. A switch on a String throws on null, so
                    // getChannel must return a value here.
                    switch (FlashActivity.getChannel(this)) {
                        case "Domestic":
                            startActivity(LiveMStarActivity.class, intent);
                            break;
                        case "KaCam":
                            startActivity(LiveMStarActivity.class, intent);
                            break;
                        default:
                            startActivity(MstarVideoActivity.class, intent);
                            break;
                    }

                    // Runs after startActivity so this screen is removed whichever activity was
                    // chosen.
                    finish();
                    break;
            }

        } else {
            // Same routing as the domestic branch above, case by case, with the same requests,
            // URLs, preference values and channel checks. Only the toolbar colors differ between
            // the channels.
            switch (AppConstants.cameraType) {
                case 1:
                    LoadingDialog.showInternal(
                            CameraSettingsActivity.this,
                            getResources().getString(R.string.cam_album_loading),
                            false
                    );
                    // As above, the start query comes first, and its failure opens the live page
                    // without resetting the page flag.
                    commander.queryByKey(START_KEY, new ApiCallback<String>() {

                        @Override
                        protected void onFailure(Throwable throwable) {
                            LoadingDialog.dismissLoading();
                            Logger.error("nq", String.valueOf(throwable));

                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                            switch (prefs.getInt("Domestic", 0)) {
                                case 1:
                                case 2:
                                    startActivity(LiveHiActivity.class, intent);
                                    break;
                                case 3:
                                    startActivity(HiVideoActivity.class, intent);
                                    break;
                                default:
                                    startActivity(HiVideoActivity.class, intent);
                                    break;
                            }

                            finish();
                        }

                        @Override
                        protected void onSuccess(String o) {
                            LoadingDialog.dismissLoading();
                            // Sets APP_SET_PAGE back to "0". The live page opens whether this
                            // update succeeds or fails.
                            commander.updateSetting("APP_SET_PAGE", "0", new ApiCallback<String>() {
                                @Override
                                protected void onFailure(Throwable throwable) {
                                    Logger.error("nq", String.valueOf(throwable));

                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                                    switch (prefs.getInt("Domestic", 0)) {
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class, intent);
                                            break;
                                        case 3:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                    }

                                    finish();
                                }

                                @Override
                                protected void onSuccess(String o) {
                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                                    switch (prefs.getInt("Domestic", 0)) {
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class, intent);
                                            break;
                                        case 3:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class, intent);
                                            break;
                                    }

                                    finish();
                                }
                            });
                        }
                    });
                    break;

                case 2:

                    // Reads the same shared flag as the domestic branch, so a list fetched under
                    // either branch lets this exit skip the request.
                    if (AppConstants.novaListReady) {
                        Intent intent = new Intent();
                        intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewUrl);
                        switch (prefs.getInt("Domestic", 0)) {
                            case 1:
                            case 2:
                                startActivity(LiveNovaActivity.class, intent);
                                break;
                            case 3:
                                startActivity(NovaVideoActivity.class, intent);
                                break;
                            default:
                                startActivity(NovaVideoActivity.class, intent);
                                break;
                        }
                        finish();

                    } else {
                        LoadingDialog.showInternal(
                                CameraSettingsActivity.this,
                                getResources().getString(R.string.cam_album_loading),
                                false
                        );
                        // Same list request as above, and both of its callbacks finish this screen
                        // after starting the Nova page.
                        commander.fetchCamList(
                                1,
                                3001,
                                1,
                                new ApiCallback<CamListCmdBean>() {
                                    @Override
                                    protected void onFailure(Throwable throwable) {
                                        LoadingDialog.dismissLoading();
                                        // Keeps the next exit on the request path.
                                        AppConstants.novaListReady = false;

                                        Intent intent = new Intent();
                                        intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                        switch (prefs.getInt("Domestic", 0)) {
                                            case 1:
                                            case 2:
                                                startActivity(LiveNovaActivity.class, intent);
                                                break;
                                            case 3:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                            default:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                        }
                                        finish();
                                    }

                                    @Override
                                    protected void onSuccess(CamListCmdBean o) {
                                        LoadingDialog.dismissLoading();
                                        // Later exits use liveViewUrl without another request.
                                        AppConstants.novaListReady = true;

                                        Intent intent = new Intent();
                                        intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                        switch (prefs.getInt("Domestic", 0)) {
                                            case 1:
                                            case 2:
                                                startActivity(LiveNovaActivity.class, intent);
                                                break;
                                            case 3:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                            default:
                                                startActivity(NovaVideoActivity.class, intent);
                                                break;
                                        }
                                        finish();
                                    }
                                }
                        );
                    }
                    break;
                case 3:
                    Intent intent = new Intent();
                    intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
                    // For type 3 the channel from FlashActivity.getChannel chooses the activity,
                    // not the "Domestic" preference. The same non-null requirement noted above
                    // holds here.
                    switch (FlashActivity.getChannel(this)) {
                        case "Domestic":
                            startActivity(LiveMStarActivity.class, intent);
                            break;
                        case "KaCam":
                            startActivity(LiveMStarActivity.class, intent);
                            break;
                        default:
                            startActivity(MstarVideoActivity.class, intent);
                            break;
                    }
                    finish();
                    break;
            }
        }
    }


    /**
     * override key press
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true, so the system's own back handling never runs. The screen
        // closes only if openVideoPage finishes it, and on the request paths that happens after a
        // reply arrives.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                openVideoPage();
                return true;
            default:
                // All other keys keep their default handling.
                return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    protected int getLayoutId() {
        // The layout must contain settings_container, where the fragments go, and toolbar,
        // tv_title_camera_settings and ijk_back, which the binding looks up as required views.
        return R.layout.activity_camera_settings;
    }
}
