/*
 * One flag, checked on every touch, decides whether the pager sees the gesture at all.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setNoScroll(true)); pages still change in code.
 */
public class BanViewPager extends ViewPager {
    private boolean noScroll;

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When noScroll is set, super is never called, so no drag can start and the event falls
        // back to the parents.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the views inside the pages while swiping is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
