package cn.com.privemex.base.activity;

import android.os.Bundle;

import cn.com.privemex.mvp.BasePresenter;

/** A screen with a presenter, created and given this view before any hook runs. */
public abstract class BaseMVPCompatActivity<P extends BasePresenter> extends BaseCompatActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = (P) initPresenter();
        mPresenter.attachMV(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachMV();
    }

    public abstract BasePresenter initPresenter();
}
