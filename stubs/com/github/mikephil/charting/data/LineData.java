// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> sets;

    public LineData(List<ILineDataSet> sets) { this.sets = sets; }

    public List<ILineDataSet> getDataSets() { return sets; }
    /**
     * An index out of range throws here, where the library returns null.
     */
    public ILineDataSet getDataSetByIndex(int i) { return sets.get(i); }
}
