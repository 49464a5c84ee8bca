package cn.com.privemex.banner.pager.listener;

import android.view.View;

/** Fills one inflated pager page with its data object. */
public interface PageHelperListener {

    void bindView(View view, Object data);
}
