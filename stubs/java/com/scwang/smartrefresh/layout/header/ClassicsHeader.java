// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a plain text header shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setText("Refreshing...");
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** The plain header has one style: it sits above the content while shown. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsHeader setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public ClassicsHeader setAccentColorId(int colorId) {
        setTextColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
