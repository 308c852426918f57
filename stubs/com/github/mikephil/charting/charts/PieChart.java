// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.*;

public class PieChart extends Chart<PieData> {
    private boolean percent, hole = true, rotation = true;
    private int holeColor = -1, labelColor = -1;
    private float labelSize = 13;
    public CharSequence centerText = "";
    /**
     * dragDecelerationFrictionCoef and transparentCircleRadius are never read here, and centerText
     * is never drawn, unlike the library.
     */
    public float dragDecelerationFrictionCoef = .9f, holeRadius = 50, transparentCircleRadius = 55, rotationAngle = 270;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setUsePercentValues(boolean b) { percent = b; }
    public boolean isUsePercentValuesEnabled() { return percent; }
    public void setExtraOffsets(float l, float t, float r, float b) { setPadding((int) (l * dp), (int) (t * dp), (int) (r * dp), (int) (b * dp)); }
    /**
     * Ignored here. No center text is drawn, where the library draws centerText when this is on.
     */
    public void setDrawCenterText(boolean b) {}
    public boolean isDrawHoleEnabled() { return hole; }
    public void setDrawHoleEnabled(boolean b) { hole = b; }
    public void setHoleColor(int c) { holeColor = c; }
    /**
     * Both transparent-circle setters are ignored. No translucent ring is drawn around the hole as
     * in the library.
     */
    public void setTransparentCircleColor(int c) {}
    public void setTransparentCircleAlpha(int a) {}
    public boolean isRotationEnabled() { return rotation; }
    /**
     * Stored only. This stub never rotates the pie on touch, as the library does when rotation is
     * enabled.
     */
    public void setRotationEnabled(boolean b) { rotation = b; }
    public void setEntryLabelColor(int c) { labelColor = c; }
    public void setEntryLabelTextSize(float s) { labelSize = s; }

    @Override protected void onDraw(Canvas c) {
        if (mData == null) return;
        PieDataSet s = mData.getDataSet();
        float sum = 0, a = rotationAngle;
        for (int i = 0; i < s.getEntryCount(); i++) sum += s.getEntryForIndex(i).getValue();
        RectF o = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float r = Math.min(o.width(), o.height()) / 2, cx = o.centerX(), cy = o.centerY();
        o.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(labelSize * dp);
        for (int i = 0; i < s.getEntryCount(); i++) {
            PieEntry e = s.getEntryForIndex(i);
            float sweep = e.getValue() / sum * 360, m = (float) Math.toRadians(a + sweep / 2);
            mPaint.setColor(s.colors.get(i % s.colors.size()));
            c.drawArc(o, a, Math.max(0, sweep - (float) Math.toDegrees(s.sliceSpace * dp / r)), true, mPaint);
            a += sweep;
            mPaint.setColor(labelColor);
            c.drawText(e.getLabel() + " " + mData.valueFormatter.getFormattedValue(percent ? e.getValue() / sum * 100 : e.getValue()), cx + r * .75f * (float) Math.cos(m), cy + r * .75f * (float) Math.sin(m), mPaint);
        }
        mPaint.setColor(holeColor);
        if (hole) c.drawCircle(cx, cy, r * holeRadius / 100, mPaint);
    }
}
