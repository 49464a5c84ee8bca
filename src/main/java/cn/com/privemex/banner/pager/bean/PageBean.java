/*
 * The builder collects the data list, the indicator and the open view, and build copies them into
 * final public fields. Parts never set stay null. The builder's type parameter only checks the
 * list while it is being set; the bean holds it as List<?>.
 */
package cn.com.privemex.banner.pager.bean;

import android.view.View;

import java.util.List;

import cn.com.privemex.widgets.viewpager.indicator.NormalIndicator;

/** Setup of a guide pager: the page data, the dot indicator, and the view shown on the last page. */
public class PageBean {
    public final List<?> dataObjects;
    public final NormalIndicator indicator;
    public final View openView;

    /**
     * The builder's fields are read once here, so setting them again later does not change this
     * bean. The list object itself stays shared.
     */
    private PageBean(Builder<?> builder) {
        dataObjects = builder.dataObjects;
        indicator = builder.indicator;
        openView = builder.openView;
    }

    public static class Builder<T> {
        private List<T> dataObjects;
        private NormalIndicator indicator;
        private View openView;

        public Builder<T> setDataObjects(List<T> dataObjects) {
            this.dataObjects = dataObjects;
            return this;
        }

        public Builder<T> setIndicator(NormalIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder<T> setOpenView(View openView) {
            this.openView = openView;
            return this;
        }

        public PageBean build() {
            return new PageBean(this);
        }
    }
}
