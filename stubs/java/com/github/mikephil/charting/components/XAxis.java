// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the x axis, labelled below the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /** The plain drawing always labels the x axis at the bottom. */
    public void setPosition(XAxisPosition position) {
    }
}
