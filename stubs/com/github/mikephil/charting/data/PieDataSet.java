// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.Collections;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public List<Integer> colors = Collections.singletonList(0xff33b5e5);
    /**
     * selectionShift and iconsOffset are never read. No slice is selected or shifted out here as
     * in the library.
     */
    public float sliceSpace, selectionShift = 18;
    public MPPointF iconsOffset = new MPPointF(0, 0);

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }

    public void setColors(List<Integer> c) { colors = c; }
}
