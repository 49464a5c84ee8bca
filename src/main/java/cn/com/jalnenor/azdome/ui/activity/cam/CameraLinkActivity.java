package cn.com.jalnenor.azdome.ui.activity.cam;

import android.os.Bundle;

import cn.com.privemex.base.activity.BaseCompatActivity;

import com.blackview.kapture.R;

/**
 * Help page telling how to join the camera's Wi-Fi before connecting; its only action is back.
 */
public class CameraLinkActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_link;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
    }
}
