package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.v4.app.Fragment;

import app.cam.api.CamApiClient;
import app.executor.TaskExecutor;

import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashVideoFragment;

/**
 * The Nova camera's files: photo, movie and emergency tabs. The callers switched the camera to
 * playback (cmd 3001 par 2); leaving switches it back to recording and reopens the live view.
 */
public class CameraPhotosActivity extends MstarCameraPhotosActivity {

    @Override
    protected Fragment[] createTabs() {
        return new Fragment[]{DashCameraFragment.newInstance(), DashVideoFragment.newInstance(), DashEmerFragment.newInstance()};
    }

    @Override
    public void handleBack() {
        if (!isNormalMode) {
            super.handleBack();
            return;
        }
        TaskExecutor.getInstance().stopAll();
        new CamApiClient().fetchCamList(1, 3001, 1, backToLiveView("http://192.168.1.254:8192", LiveNovaActivity.class, NovaVideoActivity.class));
    }
}
