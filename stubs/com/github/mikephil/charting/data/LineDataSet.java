// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public int color = 0xff33b5e5, highLightColor;
    public float lineWidth = 1, highlightLineWidth, circleRadius, formLineWidth, formSize, valueTextSize;
    public android.graphics.DashPathEffect formLineDashEffect;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    /**
     * Only color and lineWidth reach the drawing. These setters and the other fields are ignored,
     * while the library draws circles, values and dashes.
     */
    public void setDrawValues(boolean b) {}
    public void setCircleColor(int c) {}
    public void setDrawCircleHole(boolean b) {}
    public void enableDashedLine(float l, float s, float p) {}
    public void enableDashedHighlightLine(float l, float s, float p) {}
}
