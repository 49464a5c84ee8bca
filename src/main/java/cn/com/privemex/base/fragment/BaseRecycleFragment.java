package cn.com.privemex.base.fragment;

import android.view.View;

import cn.com.privemex.mvp.BasePresenter;

/** A list fragment with a presenter; subclasses fill in the hooks they use. */
public abstract class BaseRecycleFragment<P extends BasePresenter> extends BaseMVPCompatFragment<P> {

    protected void onErrorViewClick(View view) {
    }

    protected void showLoading() {
    }

    protected void initListener() {
    }

    protected void initWidget(View view) {
    }
}
