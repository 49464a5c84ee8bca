// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): writes a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f %%", value);
    }
}
