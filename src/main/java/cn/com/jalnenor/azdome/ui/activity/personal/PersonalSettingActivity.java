/*
 * Settings screen with two rows: the back row finishes the activity, and the language row opens
 * PersonalSettingLanguageActivity. PersonalSettingActivity_ViewBinding binds both rows and sends
 * their clicks to onViewClicked.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.ui.activity.personal.tabs.PersonalSettingLanguageActivity;
import cn.com.privemex.base.activity.BaseCompatActivity;

import com.blackview.kapture.R;

public class PersonalSettingActivity extends BaseCompatActivity {
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.settings_language)
    RelativeLayout settings_language;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void initView(Bundle bundle) {

    }


    @OnClick({R.id.ijk_back, R.id.settings_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back: {
                finish();
                break;
            }
            case R.id.settings_language: {
                // The base class's startActivity(Class) helper opens the language screen on top of
                // this one.
                startActivity(PersonalSettingLanguageActivity.class);
                break;
            }
        }
    }
}
