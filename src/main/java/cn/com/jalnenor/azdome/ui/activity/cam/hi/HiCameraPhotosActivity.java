package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.content.Intent;
import android.support.v4.app.Fragment;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.executor.TaskExecutor;

import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashVideoFragment;
import cn.com.privemex.util.SharedPrefs;

/**
 * The Hi camera's files: photos, videos (normal and event) and locked files. The callers stopped
 * recording and set APP_SET_PAGE=1; leaving starts recording again, sets APP_SET_PAGE=0 and
 * reopens the live view.
 */
public class HiCameraPhotosActivity extends MstarCameraPhotosActivity {
    private final CamApiClient camApi = new CamApiClient();

    @Override
    protected Fragment createTab(int position) {
        switch (position) {
            case 0:
                return HiDashCameraFragment.newInstance();
            case 1:
                return HiDashVideoFragment.newInstance();
            case 2:
                return HiDashEmerFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public void handleBack() {
        if (!isNormalMode) {
            super.handleBack();
            return;
        }
        TaskExecutor.getInstance().stopAll();
        camApi.queryByKey("start", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                camApi.updateSetting("APP_SET_PAGE", "0", new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        openLiveView();
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        openLiveView();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable throwable) {
                openLiveView();
            }
        });
    }

    // "Domestic" 1 or 2 opens LiveHiActivity, any other value HiVideoActivity
    private void openLiveView() {
        Intent intent = new Intent();
        intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
        switch (new SharedPrefs(this, true).getInt("Domestic", 0)) {
            case 1:
            case 2:
                startActivity(LiveHiActivity.class, intent);
                break;
            default:
                startActivity(HiVideoActivity.class, intent);
                break;
        }
        finish();
    }
}
