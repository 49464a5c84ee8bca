/*
 * Fills the About page with the app name and version and, only when the launching intent asks for
 * it, the camera firmware version. The firmware text is read from AppConstants.CamSettingValues,
 * so it shows whatever was last stored there.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.calverel.main.core.util.AppUtils;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.privemex.base.activity.BaseCompatActivity;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * About page: the app's version and, when opened with "NovaAbout" true (from the camera
 * settings), the firmware version the connected camera reported.
 */
public class PersonalAboutActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_about;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView appVersion = findViewById(R.id.about_app_version);
        TextView deviceVersion = findViewById(R.id.about_device_version);
        // The version comes from AppUtils, appended after the app name with a single space.
        appVersion.setText(getResources().getString(R.string.app_name) + " " + AppUtils.getVersionName(this));
        // Without the extra, or with it false, the device line is removed from the layout rather
        // than left blank.
        if (getIntent().getBooleanExtra("NovaAbout", false)) {
            deviceVersion.setText(getResources().getString(R.string.about_version_device) + ": "
                    + AppConstants.CamSettingValues.firmwareVersion);
        } else {
            deviceVersion.setVisibility(View.GONE);
        }
        // Back simply finishes; the page holds no state to save.
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
    }
}
