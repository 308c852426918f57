// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> values;

    /**
     * The label is dropped here; the library keeps it for the legend.
     */
    public DataSet(List<E> values, String label) {
        this.values = values;
    }

    public int getEntryCount() { return values.size(); }
    public E getEntryForIndex(int i) { return values.get(i); }
    public void setDrawIcons(boolean b) {}
}
