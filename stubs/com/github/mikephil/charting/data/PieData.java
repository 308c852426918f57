// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    private final PieDataSet set;
    public ValueFormatter valueFormatter = new ValueFormatter();

    public PieData(PieDataSet set) { this.set = set; }

    public PieDataSet getDataSet() { return set; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    /**
     * Both are ignored. Labels use the chart's entry label size and color instead.
     */
    public void setValueTextSize(float s) {}
    public void setValueTextColor(int c) {}
}
