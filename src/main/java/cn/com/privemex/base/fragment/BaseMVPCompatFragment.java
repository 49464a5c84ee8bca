package cn.com.privemex.base.fragment;

import android.os.Bundle;

import cn.com.privemex.mvp.BasePresenter;

/** A fragment with a presenter, created and given this view before the view is built. */
public abstract class BaseMVPCompatFragment<P extends BasePresenter> extends BaseCompatFragment {
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) initPresenter();
        presenter.attachMV(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachMV();
    }

    public abstract BasePresenter initPresenter();
}
