// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.*;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.*;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(), right = new YAxis();
    private final ViewPortHandler port = new ViewPortHandler();
    private boolean drag = true;
    private float minX, maxX, maxY;

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return left; }
    public YAxis getAxisRight() { return right; }
    public ViewPortHandler getViewPortHandler() { return port; }
    public boolean isDragEnabled() { return drag; }
    /**
     * Stored only. onTouchEvent never reads it, so the chart never pans on drag as in the library.
     */
    public void setDragEnabled(boolean b) { drag = b; }
    /**
     * These scaling, pinch-zoom, grid and minimum-scale setters are ignored; the library applies
     * them.
     */
    public void setScaleXEnabled(boolean b) {}
    public void setScaleYEnabled(boolean b) {}
    public void setPinchZoom(boolean b) {}
    public void setDrawGridBackground(boolean b) {}
    public void setScaleMinima(float x, float y) {}

    private float px(Entry e) { return 24 * dp + (e.getX() - minX) / Math.max(1, maxX - minX) * (getWidth() - 48 * dp); }
    private float py(Entry e) { return getHeight() - 32 * dp - e.getY() / maxY * (getHeight() - 48 * dp); }

    private void bounds() {
        minX = Float.MAX_VALUE;
        maxX = -minX;
        maxY = Float.MIN_VALUE;
        for (ILineDataSet s : mData.getDataSets())
            for (int k = 0; k < s.getEntryCount(); k++) {
                Entry e = s.getEntryForIndex(k);
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX()); maxY = Math.max(maxY, e.getY());
            }
    }

    /**
     * Only the lines and the marker are drawn. The library also draws axes, labels, value circles
     * and the legend.
     */
    @Override protected void onDraw(Canvas c) {
        if (mData == null) return;
        bounds();
        for (ILineDataSet i : mData.getDataSets()) {
            LineDataSet s = (LineDataSet) i;
            Path path = new Path();
            for (int k = 0; k < s.getEntryCount(); k++) {
                if (k == 0) path.moveTo(px(s.getEntryForIndex(k)), py(s.getEntryForIndex(k)));
                else path.lineTo(px(s.getEntryForIndex(k)), py(s.getEntryForIndex(k)));
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(s.lineWidth * dp);
            mPaint.setColor(s.color);
            c.drawPath(path, mPaint);
        }
        if (mMark == null || marker == null) return;
        MPPointF o = marker.getOffset();
        c.translate(px(mMark) + o.x, py(mMark) + o.y);
        marker.draw(c);
    }

    /** A tap shows the marker at the nearest entry. */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the library, a tap highlights even when highlight per tap is off. Only the first
        // data set is searched.
        if (ev.getAction() != MotionEvent.ACTION_UP || mData == null || marker == null) return true;
        bounds();
        ILineDataSet s = mData.getDataSetByIndex(0);
        mMark = null;
        for (int k = 0; k < s.getEntryCount(); k++)
            if (mMark == null || Math.abs(px(s.getEntryForIndex(k)) - ev.getX()) < Math.abs(px(mMark) - ev.getX())) mMark = s.getEntryForIndex(k);
        if (mMark != null) marker.refreshContent(mMark, new Highlight());
        invalidate();
        return true;
    }
}
