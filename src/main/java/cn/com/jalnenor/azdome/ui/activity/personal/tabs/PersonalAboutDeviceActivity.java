/*
 * Static about-device screen whose one interactive view, ijk_back, finishes the activity. Its
 * status bar has dark icons on the toolbar colour, and fitsSystemWindows keeps the content below
 * the bar.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.privemex.base.activity.BaseCompatActivity;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

public class PersonalAboutDeviceActivity extends BaseCompatActivity {
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_about_device;
    }

    @Override
    protected void initView(Bundle bundle) {

    }


    @Override
    protected void initImmersionBar() {
        // The base setup runs first, and this chain then sets this screen's status-bar style.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @OnClick(R.id.ijk_back)
    public void onViewClicked(View view) {
        // ijk_back is the only id bound to this handler, so any other id does nothing.
        switch (view.getId()){
            case R.id.ijk_back:{
                finish();
                break;
            }
        }
    }
}
