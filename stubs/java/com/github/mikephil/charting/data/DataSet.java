// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a labelled list of entries with their colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {
    private List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        // A null list is kept as null in this stub, so getEntryCount then throws, unlike
        // MPAndroidChart, which replaces null with an empty list.
        this.values = values;
        this.label = label;
        colors.add(ColorTemplate.getHoloBlue());
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public String getLabel() {
        return label;
    }
}
