/*
 * Shows one page per entry in config.dataObjects, each inflated from the same layout and filled by
 * the listener's bindView. setPageListener installs the adapter, sizes the indicator and hooks
 * page changes. After that, showPage keeps the indicator dot and config.openView in step with the
 * selected page, both on each selection and once for the page already showing.
 */
package cn.com.privemex.widgets.viewpager.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.privemex.banner.pager.bean.PageBean;
import cn.com.privemex.banner.pager.listener.PageHelperListener;

/**
 * Guide pager: one page per data object, each inflated from one layout and filled by the
 * listener. It moves the indicator's dot and shows the open view only on the last page.
 */
public class GlideViewPager extends ViewPager {

    public GlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter reads config.dataObjects on every call, so the page count follows whatever that
     * list holds.
     */
    public void setPageListener(PageBean config, @LayoutRes int layoutId, PageHelperListener listener) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.dataObjects.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflates without attaching, then adds the view by hand and returns it, so
                // destroyItem can remove the same object that isViewFromObject matches.
                View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                listener.bindView(view, config.dataObjects.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The dots must exist before showPage colours them.
        config.indicator.setDotCount(config.dataObjects.size());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(config, position);
            }
        });
        // onPageSelected does not fire for the page already showing, so the first dot and openView
        // are set here.
        showPage(config, getCurrentItem());
    }

    private void showPage(PageBean config, int position) {
        config.indicator.setCurrent(position);
        // With three objects only position 2 shows openView. With an empty list the last index is
        // -1, so no position shows it.
        boolean last = position == config.dataObjects.size() - 1;
        config.openView.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
