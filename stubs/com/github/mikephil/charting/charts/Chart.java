// Small stand-in for MPAndroidChart (not the library); no registry serves it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.*;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Keeps its data and draws it plainly; styling it does not draw is accepted and dropped. */
public abstract class Chart<T> extends View {
    protected T mData;
    protected Entry mMark;
    protected float dp = getResources().getDisplayMetrics().density;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The description and legend are never drawn here; the library draws them unless disabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private boolean highlightPerTap = true;
    public MarkerView marker;

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public T getData() { return mData; }
    public void setData(T data) {
        mData = data;
        highlightValues(null);
    }
    public ComponentBase getDescription() { return description; }
    public Legend getLegend() { return legend; }
    /**
     * Ignored here. In the library false turns off all touch, but LineChart here still answers
     * taps.
     */
    public void setTouchEnabled(boolean b) {}
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }
    public void setHighlightPerTapEnabled(boolean b) { highlightPerTap = b; }
    /** Clears the marker; other highlights are not drawn. */
    public void highlightValues(Highlight[] h) {
        mMark = null;
        invalidate();
    }

    /** No animation: redraws at once. */
    public void animateY(int ms, Easing easing) { invalidate(); }
}
