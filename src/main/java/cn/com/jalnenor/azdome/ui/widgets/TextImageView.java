package cn.com.jalnenor.azdome.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.blackview.kapture.R;

/**
 * A label with an icon above or beside its text. While "expanded" (a picker opened from it is
 * showing) it is selected and drawn in the highlight colour.
 */
public class TextImageView extends AppCompatTextView {
    private ColorStateList collapsedColors;

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableTop(TextImageView target, int drawableRes) {
        target.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public void setDrawableLeft(TextImageView target, int drawableRes) {
        target.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setExpanded(Context context, TextImageView target, boolean expanded) {
        if (expanded && target.collapsedColors == null) {
            target.collapsedColors = target.getTextColors();
            target.setTextColor(ContextCompat.getColor(context, R.color.ic_connection_cam));
        } else if (!expanded && target.collapsedColors != null) {
            target.setTextColor(target.collapsedColors);
            target.collapsedColors = null;
        }
        target.setSelected(expanded);
    }

    /**
     * Drops the expanded state, as when the screen goes away with a picker open.
     */
    public void release() {
        setExpanded(getContext(), this, false);
    }
}
