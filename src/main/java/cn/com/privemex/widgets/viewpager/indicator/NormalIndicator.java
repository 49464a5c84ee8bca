/*
 * Draws a centred row of round dots for a pager. setDotCount rebuilds the row from scratch and
 * setCurrent only recolours the dots already there, so setCurrent has nothing to paint until
 * setDotCount has run.
 */
package cn.com.privemex.widgets.viewpager.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of round dots, one per page; the current page's dot is white, the others grey. */
public class NormalIndicator extends LinearLayout {

    public NormalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDotCount(int count) {
        removeAllViews();
        // Converts 8dp to pixels: at a density of 2.0 each dot is 16px square, and its 8px side
        // margins leave 16px between neighbouring dots.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
    }

    public void setCurrent(int position) {
        // A position outside 0..count-1 matches no dot and leaves them all grey. The cast holds
        // because setDotCount gives each child a GradientDrawable background.
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
