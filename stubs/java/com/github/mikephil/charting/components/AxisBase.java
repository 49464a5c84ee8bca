// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): an axis with its range and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public String getLabel(float value) {
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : String.valueOf((int) value);
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /** The set minimum, or the given one taken from the data. */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : Math.min(0f, dataMin);
    }

    public float getAxisMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }

    // Grid and label spacing: the plain drawing has no grid and labels every step.
    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setLabelCount(int count, boolean force) {
    }
}
