package cn.com.jalnenor.azdome.test;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * "Get code" button: a tap starts a 60 s countdown shown as its text, during which it is disabled;
 * resetState() stops it early and brings back the original text.
 */
public class CountdownView extends AppCompatTextView implements Runnable {
    private static final int TOTAL_SECONDS = 60;
    private CharSequence originalText;
    private int secondsLeft;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        originalText = getText();
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        run();
        return super.performClick();
    }

    @Override
    public void run() {
        if (secondsLeft == 0) {
            resetState();
            return;
        }
        setText(secondsLeft-- + " s");
        postDelayed(this, 1000);
    }

    public void resetState() {
        removeCallbacks(this);
        setText(originalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
