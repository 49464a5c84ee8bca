// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a y axis; its range scales the bars.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float spaceTop = 10f;

    /** Room above the highest value, in percent of the range, when no maximum is set. */
    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    @Override
    public float getAxisMaximum(float dataMax) {
        return super.getAxisMaximum(dataMax * (1f + spaceTop / 100f));
    }

    /** The plain drawing writes no y labels. */
    public void setPosition(YAxisLabelPosition position) {
    }
}
