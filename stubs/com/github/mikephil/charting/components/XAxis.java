// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position;
    public float granularity, labelRotationAngle;
    public ValueFormatter valueFormatter;

    /**
     * These setters are ignored and no x axis is drawn here, unlike the library.
     */
    public void setLabelCount(int count, boolean force) {}
    public void setDrawAxisLine(boolean b) {}
    public void setDrawGridLines(boolean b) {}
}
