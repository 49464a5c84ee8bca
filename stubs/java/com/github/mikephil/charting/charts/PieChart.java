// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): slices with their values and labels outside, a hole and a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Writes each slice's share of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** Angle in degrees where the first slice starts. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    // Ring and gestures: the plain pie has no transparent ring and does not turn or select.
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieData data = getData();
        IPieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        if (total <= 0) {
            return;
        }
        // Three quarters of the room, so the labels fit outside the slices.
        float radius = Math.min(area.width(), area.height()) * 0.375f;
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getY() / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2f);
            // Every value and label goes at 1.2 times the radius outside its slice, whatever the
            // data set's value position. MPAndroidChart itself puts them inside the slice unless
            // the data set's value position is set to OUTSIDE_SLICE.
            float x = cx + (float) Math.cos(middle) * radius * 1.2f;
            float y = cy + (float) Math.sin(middle) * radius * 1.2f;
            paint.setColor(data.getValueTextColor());
            canvas.drawText(data.formatValue(usePercentValues ? entry.getY() / total * 100f : entry.getY()), x, y, paint);
            canvas.drawText(entry.getLabel(), x, y + paint.getTextSize(), paint);
            angle += sweep;
        }
        float hole = radius * holeRadius / 100f;
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        if (drawCenterText && centerText != null) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(dp(12));
            int width = Math.max(1, (int) (hole * 1.4f));
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
