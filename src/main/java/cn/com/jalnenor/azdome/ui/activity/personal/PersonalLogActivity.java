/*
 * Shows a two-page pager, with the login page at position 0 and the registration page at position
 * 1, under a toolbar whose back arrow leaves the screen. Swiping pages and tapping the two header
 * labels both switch the page and keep the relative_center background matched to the page shown.
 * initView builds the fragment list before it creates the adapter, so each pager position maps to
 * one fragment. PersonalLogActivity_ViewBinding fills the BindView fields and routes the label
 * clicks to onViewClicked.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.main.module.contract.personal.PersonalPresenter;
import app.core.main.module.presenter.personal.PersonalPresenterFactory;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.ui.fragment.personal.child.tabs.PersonalLogFragment;
import cn.com.jalnenor.azdome.ui.fragment.personal.child.tabs.PersonalRegFragment;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.privemex.adapter.FragmentAdapter;
import cn.com.privemex.base.activity.BaseMVPCompatActivity;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.mvp.IBaseView;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalLogActivity extends BaseMVPCompatActivity<PersonalPresenter>
        implements IBaseView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.personal_viewpager)
    BanViewPager mViewPager;
    @BindView(R.id.relative_center)
    RelativeLayout relative_center;
    @BindView(R.id.personal_login)
    TextView mlogin;
    @BindView(R.id.personal_registered)
    TextView mReg;
    /**
     * The index in this list is the pager position: onPageSelected and onViewClicked both use 0
     * for the login fragment and 1 for the registration fragment, so the add order in initView
     * must not change.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personallog;
    }

    @Override
    public BasePresenter initPresenter() {
        // Builds a new PersonalPresenter from the factory for this screen.
        return PersonalPresenterFactory.newInstance();
    }

    @Override
    protected void initImmersionBar() {
        // The base setup runs first, and this chain then sets dark status-bar icons on the toolbar
        // colour.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initView(Bundle bundle) {

        // setSupportActionBar must run before getSupportActionBar, which otherwise returns no
        // toolbar-backed bar; the null check covers a theme that supplies none.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Set after setSupportActionBar, which installs its own navigation listener; this one
        // replaces it so the back arrow calls navigateBack.
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        fragments.add(PersonalLogFragment.newInstance());
        fragments.add(PersonalRegFragment.newInstance());

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setNoScroll(false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 change the background; any other position keeps the
                // current one.
                switch (position) {
                    case 0: {
                        relative_center.setBackground(getResources().getDrawable(R.mipmap.ic_personallog_bg));
                        break;
                    }
                    case 1: {
                        relative_center.setBackground(getResources().getDrawable(R.mipmap.ic_personalreg_bg));
                        break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The toolbar's back arrow leads here, and the base class's navigateBack handles the exit.
     */
    private void onNavigationClicked(View view) {
        navigateBack();
    }


    @OnClick({R.id.personal_login, R.id.personal_registered})
    public void onViewClicked(View view) {
        // The background is set here as well as in onPageSelected, because setCurrentItem on the
        // page already shown does not fire onPageSelected.
        switch (view.getId()) {
            case R.id.personal_login: {
                mViewPager.setCurrentItem(0);
                relative_center.setBackground(getResources().getDrawable(R.mipmap.ic_personallog_bg));
                break;
            }
            case R.id.personal_registered: {
                mViewPager.setCurrentItem(1);
                relative_center.setBackground(getResources().getDrawable(R.mipmap.ic_personalreg_bg));
                break;
            }
        }
    }
}
