// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): load-more state callbacks of a custom foot view.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    default void onLoadingMore(View footView) {
    }

    default void onLoadMoreComplete(View footView) {
    }

    default void onSetNoMore(View footView, boolean noMore) {
    }
}
