// Small stand-in for com.haibin.calendarview (not the library); no registry serves it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.*;
import android.text.TextUtils;
import android.view.*;

import java.util.List;

/** Draws CalendarView's days 7 to a row; a tap selects a day. */
public abstract class BaseView extends View {
    CalendarView parent;
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    /**
     * These colours and sizes are fixed here; the library takes them from CalendarView's
     * attributes.
     */
    protected Paint mCurMonthTextPaint = paint(0xff333333, 15), mOtherMonthTextPaint = paint(0xffbbbbbb, 15),
            mCurDayTextPaint = paint(0xffe53935, 15), mCurDayLunarTextPaint = paint(0xff999999, 10),
            mSelectTextPaint = paint(-1, 15), mSelectedPaint = paint(0xff2196f3, 15), mSchemePaint = paint(0xffff9800, 10);

    public BaseView(Context context) { super(context); }

    private Paint paint(int color, float sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    protected void onPreviewHook() {}

    abstract void drawDay(Canvas c, Calendar d, int x, int y, boolean scheme, boolean sel);

    @Override protected void onMeasure(int w, int h) {
        setMeasuredDimension(getDefaultSize(0, w), parent.cells().size() / 7 * parent.itemHeight);
    }

    @Override protected void onDraw(Canvas c) {
        List<Calendar> days = parent.cells();
        mItemWidth = getWidth() / 7;
        mItemHeight = parent.itemHeight;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < days.size(); i++) {
            Calendar d = days.get(i);
            drawDay(c, d, i % 7 * mItemWidth, i / 7 * mItemHeight, !TextUtils.isEmpty(d.getScheme()), d.toString().equals(parent.sel.toString()));
        }
    }

    /**
     * Only a plain tap selects a day here; the library's views also handle long presses.
     */
    @Override public boolean onTouchEvent(MotionEvent e) {
        int w = getWidth() / 7, i = (int) (e.getY() / parent.itemHeight) * 7 + (int) (e.getX() / Math.max(1, w));
        List<Calendar> days = parent.cells();
        if (e.getAction() == MotionEvent.ACTION_UP && w > 0 && e.getX() < w * 7 && i < days.size()) {
            Calendar d = days.get(i);
            parent.select(d.getYear(), d.getMonth(), d.getDay(), true);
        }
        return true;
    }
}
