// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendForm { SQUARE, LINE }

    public LegendVerticalAlignment verticalAlignment;
    public LegendHorizontalAlignment horizontalAlignment;
    public LegendOrientation orientation;
    public LegendForm form;
    public float formSize, textSize, xEntrySpace, yEntrySpace, yOffset;

    /**
     * Ignored here, and the legend is never drawn, unlike the library.
     */
    public void setDrawInside(boolean b) {}
}
