/*
 * Every touch goes to two detectors: a pinch detector that scales the whole view and a tap
 * detector for confirmed single taps. The zoom builds up in the scale field across gestures.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Image that zooms with two fingers (1x to 4x) and reports a single tap to its OnMyClickListener.
 */
public class ScaleImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Each pinch step multiplies this value, and it stays within 1 to MAX_SCALE.
     */
    private float scale = 1f;
    private OnMyClickListener onMyClickListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public interface OnMyClickListener {
        void onMyClick(View view);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: from 3 with a factor of 1.5 the result 4.5 is clamped to 4; from 2 with
                // a factor of 0.2 the result 0.4 is clamped to 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                // Scales the view itself around its pivot, not the image inside it, so the zoomed
                // view can spread past its own bounds.
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick(ScaleImageView.this);
                }
                return true;
            }
        });
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        onMyClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of each gesture, including the second
        // finger of a pinch.
        return true;
    }
}
