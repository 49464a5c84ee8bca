// Stand-in for TitleBar (com.hjq.bar): a bar with a back button on the left, the android:title text in the middle and a right area, each reported to the OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = array.getText(0);
        array.recycle();
        // The left part shows the word "Back" as text. TitleBar itself shows a back-arrow icon
        // there by default.
        leftView = addPart("Back", Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = addPart(title, Gravity.CENTER);
        rightView = addPart(null, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private TextView addPart(CharSequence text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        leftView.setOnClickListener(listener::onLeftClick);
        titleView.setOnClickListener(listener::onTitleClick);
        rightView.setOnClickListener(listener::onRightClick);
    }
}
