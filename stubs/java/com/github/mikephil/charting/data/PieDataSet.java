// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a data set of pie slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    // Slice styling: the plain drawing puts every label outside its slice and ignores these.
    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setYValuePosition(ValuePosition position) {
    }
}
