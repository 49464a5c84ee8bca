/*
 * Personal screen with three rows: settings, about and log, each opening its own activity. The
 * view binding wires all three rows to onViewClicked, which switches on the clicked view's id.
 * initView adds nothing beyond the layout and status bar styling.
 */
package cn.com.jalnenor.azdome.ui.fragment.personal.child;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.test.LoginActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalLogActivity;
import cn.com.privemex.base.fragment.BaseCompatFragment;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 个人信息
 *
 */
public class PersonalFragment extends BaseCompatFragment {

    @BindView(R.id.personal_setting)
    RelativeLayout personal_setting;
    @BindView(R.id.personal_about)
    RelativeLayout personal_about;
    @BindView(R.id.settings_log)
    TextView settings_log;

    /**
     * Arguments are set to an empty Bundle, so the fragment carries no input values.
     */
    public static PersonalFragment newInstance() {

        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Light status bar text over the colorPrimary bar, with content fitted below the system bars.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }


    /**
     * The settings row opens LoginActivity with no extras, while the log row opens
     * PersonalLogActivity with no extras.
     */
    @OnClick({R.id.personal_setting, R.id.personal_about, R.id.settings_log})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_setting:
                startActivity(LoginActivity.class);
                break;
            case R.id.personal_about:
                // PersonalAboutActivity gets the boolean extra NovaAbout set to false.
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("NovaAbout", false);
                startActivity(PersonalAboutActivity.class, mBundle);
                break;
            case R.id.settings_log:
                startActivity(PersonalLogActivity.class);
                break;
        }
    }

}
