// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a chart view that keeps its data and draws it plainly (no touch selection).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of each value drawn so far, animated from 0 to 1 by animateY. */
    protected float phaseY = 1f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        // This stub redraws at once, while MPAndroidChart's setData leaves the redraw to a later
        // invalidate call.
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        // This stub also redraws, while MPAndroidChart needs invalidate after
        // notifyDataSetChanged.
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    // Selection and spacing: the plain charts select nothing and use fixed margins.
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void highlightValues(Highlight[] highlights) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A chart without data stays blank in this stub, where MPAndroidChart draws its no-data
        // text.
        if (data == null) {
            return;
        }
        RectF area = new RectF(dp(8), dp(8), getWidth() - dp(8), getHeight() - dp(8));
        if (legend.isEnabled()) {
            drawLegend(canvas, area);
        }
        // The description is kept but never drawn in this stub, while MPAndroidChart draws its
        // text in a corner of the chart.
        drawData(canvas, area);
    }

    /** Draws the data into the area left by the legend. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** One row of a coloured square and label per data set; takes its row off the area. */
    private void drawLegend(Canvas canvas, RectF area) {
        float form = dp(legend.getFormSize());
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float rowHeight = Math.max(form, paint.getTextSize()) + dp(4);
        float rowWidth = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            rowWidth += form + dp(4) + paint.measureText(data.getDataSetByIndex(i).getLabel()) + dp(8);
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? area.right - rowWidth : area.left;
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float bottom = top ? area.top + rowHeight : area.bottom;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            String label = data.getDataSetByIndex(i).getLabel();
            paint.setColor(data.getDataSetByIndex(i).getColor(0));
            canvas.drawRect(x, bottom - form, x + form, bottom, paint);
            x += form + dp(4);
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x, bottom, paint);
            x += paint.measureText(label) + dp(8);
        }
        if (top) {
            area.top += rowHeight;
        } else {
            area.bottom -= rowHeight;
        }
    }
}
