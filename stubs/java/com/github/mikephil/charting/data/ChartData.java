// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the data sets of a chart, their value range and how values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;
    private float yMin;
    private float yMax;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    /** Recomputes the value range after entries changed. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        // A null list throws here, unlike the library, which skips the range pass when there are
        // no data sets.
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMin = Math.min(yMin, set.getEntryForIndex(i).getY());
                yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
            }
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /**
     * The library hands a non-null formatter to each data set and ignores null; this stub keeps it
     * here for formatValue.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public String formatValue(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
