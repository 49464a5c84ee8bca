// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): bars scaled to the left axis, each with its value above and its x label below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // Styling and gestures: the plain bars have no shadow, grid background or zoom, and always show values above.
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        BarData data = getData();
        float bottom = area.bottom - (xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(4) : 0);
        float top = area.top + dp(data.getValueTextSize()) + dp(2);
        float min = axisLeft.getAxisMinimum(data.getYMin());
        float max = Math.max(axisLeft.getAxisMaximum(data.getYMax()), min + 1f);
        int steps = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                steps = Math.max(steps, (int) set.getEntryForIndex(i).getX() + 1);
            }
        }
        if (steps == 0) {
            return;
        }
        float step = area.width() / steps;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float centre = area.left + step * (entry.getX() + 0.5f);
                float half = step * data.getBarWidth() / 2f;
                float value = Math.min(Math.max(entry.getY(), min), max);
                // Bars here grow from the axis minimum, with values below it clamped;
                // MPAndroidChart draws each bar from zero and clips it to the chart.
                float barTop = bottom - (value - min) / (max - min) * (bottom - top) * phaseY;
                paint.setColor(set.getColor(i));
                canvas.drawRect(centre - half, barTop, centre + half, bottom, paint);
                paint.setColor(data.getValueTextColor());
                // Every entry gets its value text in this stub, while MPAndroidChart hides values
                // once the visible entries exceed the max visible value count.
                canvas.drawText(data.formatValue(entry.getY()), centre, barTop - dp(2), paint);
            }
        }
        // This stub draws no axis lines, grid lines or y labels, and ignores the right axis, all
        // of which MPAndroidChart draws by default.
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setColor(Color.BLACK);
            for (int k = 0; k < steps; k++) {
                canvas.drawText(xAxis.getLabel(k), area.left + step * (k + 0.5f), area.bottom, paint);
            }
        }
    }
}
