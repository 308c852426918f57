// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    /**
     * Ignored here. No y axis is drawn, unlike the library.
     */
    public void setDrawAxisLine(boolean b) {}
}
