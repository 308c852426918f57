// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    /**
     * Ignored here. The library caps horizontal zoom with it.
     */
    public void setMaximumScaleX(float s) {}
}
