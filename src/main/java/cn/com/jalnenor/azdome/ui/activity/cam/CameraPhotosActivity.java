package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.support.v4.app.Fragment;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.executor.TaskExecutor;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashVideoFragment;
import cn.com.privemex.util.SharedPrefs;

/**
 * The Nova camera's files: photo, movie and emergency tabs. The callers switched the camera to
 * playback (cmd 3001 par 2); leaving switches it back to recording and reopens the live view.
 */
public class CameraPhotosActivity extends MstarCameraPhotosActivity {

    @Override
    protected Fragment createTab(int position) {
        switch (position) {
            case 0:
                return DashCameraFragment.newInstance();
            case 1:
                return DashVideoFragment.newInstance();
            case 2:
                return DashEmerFragment.newInstance();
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
        new CamApiClient().fetchCamList(1, 3001, 1, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean bean) {
                openLiveView();
            }

            @Override
            protected void onFailure(Throwable throwable) {
                openLiveView();
            }
        });
    }

    // "Domestic" 1 or 2 opens LiveNovaActivity, any other value NovaVideoActivity
    private void openLiveView() {
        Intent intent = new Intent();
        intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
        switch (new SharedPrefs(this, true).getInt("Domestic", 0)) {
            case 1:
            case 2:
                startActivity(LiveNovaActivity.class, intent);
                break;
            default:
                startActivity(NovaVideoActivity.class, intent);
                break;
        }
        finish();
    }
}
