// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter extends ValueFormatter {
    private final PieChart chart;

    public PercentFormatter(PieChart chart) { this.chart = chart; }

    /**
     * The library's getFormattedValue always appends " %" and checks usePercentValues only when it
     * labels pie slices.
     */
    @Override public String getFormattedValue(float value) {
        return String.format("%.1f", value) + (chart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
