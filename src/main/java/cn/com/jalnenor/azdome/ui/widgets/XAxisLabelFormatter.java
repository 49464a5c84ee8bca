package cn.com.jalnenor.azdome.ui.widgets;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * X-axis labels of a bar chart: the bar at index i is labelled labels.get(i). The list is read at
 * drawing time, so refilling it relabels the chart.
 */
public class XAxisLabelFormatter extends ValueFormatter {

    private final List<String> labels;

    public XAxisLabelFormatter(BarChart chart, List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int index = (int) value;
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
