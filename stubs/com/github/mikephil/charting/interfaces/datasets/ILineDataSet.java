// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    void setDrawValues(boolean enabled);
    int getEntryCount();
    Entry getEntryForIndex(int index);
}
