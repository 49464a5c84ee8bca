/*
 * Provides three HiDashFragment tabs, each pairing a presenter with a folder label, and overrides
 * back handling. Outside normal mode, back defers to the superclass. In normal mode it stops the
 * executor's tasks and chains two camera calls: first queryByKey start, then APP_SET_PAGE 0. Only
 * after that does the live view open.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.support.v4.app.Fragment;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.dash.settings.photo.HiFilePresenter;
import app.dash.settings.photo.LockedPhotoListPresenter;
import app.dash.settings.photo.PhotoListPresenter;
import app.executor.TaskExecutor;

import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashFragment;

/**
 * The Hi camera's files: photos, videos (normal and event) and locked files. The callers stopped
 * recording and set APP_SET_PAGE=1; leaving starts recording again, sets APP_SET_PAGE=0 and
 * reopens the live view.
 */
public class HiCameraPhotosActivity extends MstarCameraPhotosActivity {
    private final CamApiClient camApi = new CamApiClient();

    @Override
    protected Fragment[] createTabs() {
        // The tab order Photo, Movie, Ro fixes each list's page index.
        return new Fragment[]{HiDashFragment.newInstance(PhotoListPresenter.create(), "Photo"),
                HiDashFragment.newInstance(HiFilePresenter.newInstance(), "Movie"),
                HiDashFragment.newInstance(LockedPhotoListPresenter.create(), "Ro")};
    }

    @Override
    public void handleBack() {
        if (!isNormalMode) {
            super.handleBack();
            return;
        }
        // Outstanding executor tasks are stopped before the camera is told to change state.
        TaskExecutor.getInstance().stopAll();
        // Built once and used in two places: as the last callback of the chain, and as the error
        // target of the first call. Either way the flow ends in the same handler.
        ApiCallback<String> liveView = backToLiveView("rtsp://192.168.0.1:554/livestream/5", LiveHiActivity.class, HiVideoActivity.class);
        camApi.queryByKey("start", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // The page is reset only after start succeeds. If start fails, updateSetting is
                // skipped and the error goes straight to liveView.
                camApi.updateSetting("APP_SET_PAGE", "0", liveView);
            }

            @Override
            protected void onFailure(Throwable throwable) {
                liveView.onError(throwable);
            }
        });
    }
}
