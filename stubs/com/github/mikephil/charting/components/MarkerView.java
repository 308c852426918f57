// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Ignored here. The library keeps the chart so the marker can be shifted to stay within the
     * chart's bounds.
     */
    public void setChartView(Chart<?> chart) {}
    public MPPointF getOffset() { return new MPPointF(0, 0); }

    public void refreshContent(Entry e, Highlight highlight) {
        measure(0, 0);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
