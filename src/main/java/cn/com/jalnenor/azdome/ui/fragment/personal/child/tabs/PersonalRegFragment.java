/*
 * Personal registration tab, created through newInstance with empty arguments and rendered from
 * fragment_personalreg. BaseMVPCompatFragment gets its layout from getLayoutId and its presenter
 * from initPresenter. The layout, status bar and presenter are all the fragment sets up.
 */
package cn.com.jalnenor.azdome.ui.fragment.personal.child.tabs;

import android.os.Bundle;
import android.view.View;

import app.core.main.module.contract.personal.PersonalPresenter;
import app.core.main.module.presenter.personal.PersonalPresenterFactory;

import cn.com.privemex.base.fragment.BaseMVPCompatFragment;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.mvp.IBaseView;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Tab screen with only a layout, a status bar style and a presenter from PersonalPresenterFactory.
 * initView adds nothing.
 */
public class PersonalRegFragment extends BaseMVPCompatFragment<PersonalPresenter> implements IBaseView {
    /**
     * The arguments are an empty Bundle, so this fragment has no inputs.
     */
    public static PersonalRegFragment newInstance() {

        Bundle args = new Bundle();
        PersonalRegFragment fragment = new PersonalRegFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_personalreg;
    }

    /**
     * Light status bar text on the ic_toolbar_ color, with content fitted below the system bars.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * A fresh presenter comes from the factory each time this is called.
     */
    @Override
    public BasePresenter initPresenter() {
        return PersonalPresenterFactory.newInstance();
    }
}
