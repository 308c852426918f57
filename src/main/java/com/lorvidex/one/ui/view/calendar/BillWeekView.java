/*
 * Draws the bill cells for a single week row: the same red or yellow-green amount block, blue
 * selection block and day-plus-amount text as the month grid. Positions are measured from the
 * row's top, since a week view supplies only an x offset. Every day in the row is drawn, whichever
 * month it falls in. Scheme strings must parse as numbers.
 */
package com.lorvidex.one.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class BillWeekView extends WeekView {

    /**
     * Fill paint for the amount block; each onDrawScheme call recolors it by the amount's sign.
     */
    private Paint mSchemeBasicPaint = new Paint();
    private float dp1;
    private int mH;
    private int mW;
    private int mPadding;

    public BillWeekView(Context context) {
        super(context);
        dp1 = dipToPx(context, 1);

        mCurDayLunarTextPaint.setColor(Color.parseColor("#939393"));

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xff333333);
        mSchemeBasicPaint.setFakeBoldText(true);

        mPadding = dipToPx(getContext(), 4);
        mH = dipToPx(getContext(), 2);
        mW = dipToPx(getContext(), 8);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        mSelectedPaint.setColor(Color.parseColor("#6290E4"));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // The block fills the full row height from the top, inset by dp1 at the sides and bottom.
        canvas.drawRect(x + dp1, 0, x + mItemWidth - dp1, mItemHeight - dp1, mSelectedPaint);
        return false;
    }

    @Override
    protected void onPreviewHook() {

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        double scheme = Double.parseDouble(calendar.getScheme());
        // Zero or positive amounts fill red and negative amounts fill yellow-green.
        if (scheme >= 0) {
            mSchemeBasicPaint.setColor(Color.parseColor("#FD6D62"));
        } else {
            mSchemeBasicPaint.setColor(Color.parseColor("#D5DE5D"));
        }
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + dp1, 0, x + mItemWidth - dp1, mItemHeight - 1, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number sits a sixth of the cell height above the shared baseline and the amount
        // a tenth below it, for example -10px and +6px in a 60px row.
        int cy = -mItemHeight / 6;
        if (hasScheme || isSelected) {
            // The shared paint is reset in both branches so one cell's white does not leak into
            // the next.
            mCurMonthTextPaint.setColor(Color.WHITE);

            if (hasScheme){
                double scheme = Double.parseDouble(calendar.getScheme());
                if (scheme < 0) {
                    // A scheme of "-8" parses to -8.0, is negated and drawn as "-￥8.0".
                    scheme = 0 - scheme;
                    canvas.drawText("-￥" + scheme, cx, mTextBaseLine + mItemHeight / 10, mCurDayLunarTextPaint);
                } else {
                    canvas.drawText("￥" + scheme, cx, mTextBaseLine + mItemHeight / 10, mCurDayLunarTextPaint);
                }
            }
        } else {
            mCurMonthTextPaint.setColor(Color.BLACK);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mCurMonthTextPaint);
    }

    private static int dipToPx(Context context, float dpi) {
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 11.5, truncated to 11px.
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
