/*
 * Draws each day of a month grid for a bill calendar. A day whose scheme string holds a signed
 * amount gets a colored block, and the selected day gets a blue block. The text pass writes the
 * day number with the amount in yuan below it. The scheme must parse as a number, since both the
 * scheme pass and the text pass run it through Double.parseDouble. Days outside the shown month
 * are left blank.
 */
package com.lorvidex.one.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 账单月份条目
 */
public class BillMonthView extends MonthView {

    /**
     * Fill paint for the amount block; each onDrawScheme call recolors it by the amount's sign.
     */
    private Paint mSchemeBasicPaint = new Paint();
    private float dp1;
    private int mH;
    private int mW;
    private int mPadding;

    public BillMonthView(Context context) {
        super(context);
        // Rounded pixel size of 1dp, used to inset blocks at the sides and bottom so neighboring
        // cells stay visibly apart.
        dp1 = dipToPx(context, 1);

        mCurDayLunarTextPaint.setColor(Color.parseColor("#939393"));

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);

        mPadding = dipToPx(getContext(), 4);
        mH = dipToPx(getContext(), 2);
        mW = dipToPx(getContext(), 8);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        mSelectedPaint.setColor(Color.parseColor("#6290E4"));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + dp1, y, x + mItemWidth - dp1, y + mItemHeight - dp1, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (!calendar.isCurrentMonth()){
            return;
        }
        double scheme = Double.parseDouble(calendar.getScheme());
        // Zero or positive amounts fill red and negative ones yellow-green, so a scheme of "-12.5"
        // gives the yellow-green block.
        if (scheme >= 0) {
            mSchemeBasicPaint.setColor(Color.parseColor("#FD6D62"));
        } else {
            mSchemeBasicPaint.setColor(Color.parseColor("#D5DE5D"));
        }
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + dp1, y, x + mItemWidth - dp1, y + mItemHeight - dp1, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // With a 60px cell, the day number's baseline moves up 10px and the amount's baseline
        // moves down 6px, stacking the two lines.
        int cy = y - mItemHeight / 6;
        if (!calendar.isCurrentMonth()) {
            return;
        }
        if (hasScheme || isSelected) {
            // The shared text paint is recolored in both branches so white from a filled cell does
            // not carry into a plain one.
            mCurMonthTextPaint.setColor(Color.WHITE);

            if (hasScheme){
                double scheme = Double.parseDouble(calendar.getScheme());
                if (scheme < 0) {
                    scheme = 0 - scheme;
                    // A scheme of "-12.5" is negated to 12.5 and shown as "-￥12.5", while "30"
                    // parses to 30.0 and shows as "￥30.0".
                    canvas.drawText("-￥" + scheme, cx, y + mTextBaseLine + mItemHeight / 10, mCurDayLunarTextPaint);
                } else {
                    canvas.drawText("￥" + scheme, cx, y + mTextBaseLine + mItemHeight / 10, mCurDayLunarTextPaint);
                }
            }
        } else {
            mCurMonthTextPaint.setColor(Color.BLACK);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mCurMonthTextPaint);
    }

    private static int dipToPx(Context context, float dpi) {
        // Adds 0.5 before truncating so the result rounds: at density 2.75, 1dp gives 3.25 and so
        // 3px.
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
