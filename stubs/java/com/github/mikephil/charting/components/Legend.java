// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the legend, one coloured square and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendForm {
        SQUARE
    }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private float formSize = 8f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    // Layout and form: the plain legend is one row of squares drawn outside the chart.
    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setForm(LegendForm form) {
    }
}
