// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): hosts one content view; pulling down past a threshold while the content is at its top shows the header and calls the OnRefreshListener until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library moves the header and content with the finger and animates them back. This stub does
 * neither: it keeps the header hidden until the finger lifts past the threshold, then simply shows
 * it.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private final float triggerDistance;
    private View header;
    private OnRefreshListener onRefreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader.getView();
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            // The header vanishes at once here, where the library animates it back up.
            header.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    /** This layout has no load-more footer, so there is nothing to switch. */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    private boolean canPull() {
        View content = getChildAt(getChildCount() - 1);
        return enableRefresh && !refreshing && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackDrag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackDrag(event);
        return event.getActionMasked() == MotionEvent.ACTION_DOWN ? canPull() : dragging;
    }

    private void trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= event.getY() - downY > touchSlop && canPull();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && event.getY() - downY > triggerDistance) {
                    refreshing = true;
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
    }
}
