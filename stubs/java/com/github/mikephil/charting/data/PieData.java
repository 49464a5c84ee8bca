// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the data of a pie chart (one data set).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
