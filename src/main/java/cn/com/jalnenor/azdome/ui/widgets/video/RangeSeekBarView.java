/*
 * Draws a light grey track, a red segment between the two thumbs and a time label centred over
 * each thumb. A touch grabs the nearer thumb and maps the finger's x to a value. The setters and
 * drags change selectedMin and selectedMax. valueToX and xToValue use the same inset and width, so
 * what is drawn and what is touched line up.
 */
package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim bar with two thumbs over the values absoluteMin..absoluteMax (ms). Dragging a thumb moves
 * it, keeps the thumbs at least minShootTime apart and reports the chosen range to the listener
 * with the touch action (DOWN, MOVE while notifyWhileDragging, UP). The labels above the thumbs
 * show the times given to setStartEndTime.
 */
public class RangeSeekBarView extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface RangeSeekBarListener {
        void onRangeChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    /**
     * Same inset as the thumbnail strip's margin, so the bar spans the strip's visible window.
     */
    private final int inset = DimenUtils.dpToPx(35);
    /**
     * Also places the track: it is drawn two radii above the bottom edge, leaving room for the
     * thumbs below it.
     */
    private final int thumbRadius = DimenUtils.dpToPx(8);
    /**
     * A DOWN farther than this from both thumbs is ignored, so taps elsewhere on the bar move
     * nothing.
     */
    private final int touchRadius = DimenUtils.dpToPx(24);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long absoluteMin, absoluteMax;
    /**
     * startTime and endTime only feed the labels and never move the thumbs. minShootTime starts at
     * 0, which lets the thumbs meet.
     */
    private long selectedMin, selectedMax, minShootTime, startTime, endTime;
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private RangeSeekBarListener listener;

    public RangeSeekBarView(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        paint.setTextSize(DimenUtils.dpToPx(12));
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public void setSelectedMinValue(long value) {
        selectedMin = value;
        invalidate();
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = value;
        invalidate();
    }

    public void setStartEndTime(long start, long end) {
        startTime = start;
        endTime = end;
        invalidate();
    }

    public void setMinShootTime(long minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Linear map from value to pixels inside the insets. Example with inset 70 px, width 540 px
     * and range 0..10000: value 2500 gives 70 + 0.25 * 400 = 170.
     */
    private float valueToX(long value) {
        return inset + (float) (value - absoluteMin) / (absoluteMax - absoluteMin) * (getWidth() - 2 * inset);
    }

    private long xToValue(float x) {
        // The ratio is clamped to 0..1, so a finger past either end reads as absoluteMin or
        // absoluteMax. Casting to long truncates toward absoluteMin. With the numbers above, x 170
        // gives 2500 back.
        float ratio = Math.max(0f, Math.min(1f, (x - inset) / (getWidth() - 2 * inset)));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for 48 dp, but resolveSize lets an exact or
        // smaller limit from the parent win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DimenUtils.dpToPx(48), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - thumbRadius * 2;
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        paint.setStrokeWidth(DimenUtils.dpToPx(2));
        paint.setColor(Color.LTGRAY);
        // The full track is drawn first so the red selected part covers it.
        canvas.drawLine(inset, y, getWidth() - inset, y, paint);
        paint.setColor(Color.RED);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, thumbRadius, paint);
        canvas.drawCircle(right, y, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        // Labels are whole seconds as elapsed time. For example, 75000 ms becomes 75 and is shown
        // as "01:15"; leftover milliseconds are dropped.
        String start = DateUtils.formatElapsedTime(startTime / 1000);
        String end = DateUtils.formatElapsedTime(endTime / 1000);
        // Centred on the thumb, with the baseline one text size down from the top.
        canvas.drawText(start, left - paint.measureText(start) / 2, paint.getTextSize(), paint);
        canvas.drawText(end, right - paint.measureText(end) / 2, paint.getTextSize(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float toMin = Math.abs(event.getX() - valueToX(selectedMin));
            float toMax = Math.abs(event.getX() - valueToX(selectedMax));
            // Returning false on DOWN means this view gets no more events from that gesture.
            if (Math.min(toMin, toMax) > touchRadius) {
                return false;
            }
            // A tie, as when both thumbs sit on the same spot, picks MAX.
            pressedThumb = toMin < toMax ? Thumb.MIN : Thumb.MAX;
            // Keeps a scrolling parent from taking over the drag once a thumb is held.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (pressedThumb == null) {
            return false;
        } else {
            // UP and CANCEL also move the thumb to the finger's last x before reporting.
            moveThumb(xToValue(event.getX()));
        }
        // DOWN reports the range unchanged, MOVE reports only with notifyWhileDragging, and UP and
        // CANCEL always report.
        if (listener != null && (action != MotionEvent.ACTION_MOVE || notifyWhileDragging)) {
            listener.onRangeChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared only after the listener call, so the final report still says which thumb was
            // held.
            pressedThumb = null;
        }
        return true;
    }

    private void moveThumb(long value) {
        if (pressedThumb == Thumb.MIN) {
            // Keeps the MIN thumb at least minShootTime below MAX, then no lower than absoluteMin.
            // Example: max 8000, minShootTime 3000, finger at 6000 gives 5000. If max minus
            // minShootTime is below absoluteMin, absoluteMin wins.
            selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minShootTime));
        } else {
            // The same rule mirrored: at least minShootTime above MIN, then no higher than
            // absoluteMax.
            selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minShootTime));
        }
        invalidate();
    }
}
