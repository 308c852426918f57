/*
 * Draws a month grid for picking a date. The selected day sits on a yellow-green rounded square
 * whose lower-right corner is squared off. A day with non-empty scheme text gets a small blue
 * badge showing that text near its lower-right corner. The text pass chooses a paint by selection,
 * today and current month.
 */
package com.lorvidex.one.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.lorvidex.one.common.CommonUtils;

public class SelectMonthView extends MonthView {

    private int mRadius;

    public SelectMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division floors before doubling, so a 50px-wide, 60px-tall cell gives 50 / 5 * 2
        // = 20.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Half the side of the selection square, so the square spans twice this value, centered on
        // the cell.
        float sideSize = CommonUtils.dipToPx(getContext(), 19.5f);
        float sideCircle = CommonUtils.dipToPx(getContext(), 13f);

        mSelectedPaint.setColor(Color.parseColor("#D4DD5E"));

        canvas.drawRoundRect(new RectF(cx - sideSize, cy - sideSize, cx + sideSize, cy + sideSize), sideCircle, sideCircle, mSelectedPaint);
        // Painting a plain rectangle over the lower-right quarter removes that corner's rounding.
        canvas.drawRect(cx, cy, cx + sideSize, cy + sideSize, mSelectedPaint);
        // Returns true only when the day has scheme text, so the library goes on to draw the badge
        // over a selected day.
        return !TextUtils.isEmpty(calendar.getScheme());
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        float sideSize = CommonUtils.dipToPx(getContext(), 14f);
        // The badge's top-left corner is two thirds into the cell plus 2px, so a 90px cell places
        // it 62px from the left and top edges.
        int cx = x + 2 * (mItemWidth / 3) + 2;
        int cy = y + 2 * (mItemHeight / 3) + 2;
        mSchemePaint.setColor(Color.parseColor("#42A5F5"));
        mSchemePaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(cx, cy, cx + sideSize, cy + sideSize, mSchemePaint);

        // Text size and white color are set on the shared scheme paint only after the square is
        // filled, so the square keeps the blue fill.
        mSchemePaint.setTextSize(CommonUtils.dipToPx(getContext(), 9f));
        mSchemePaint.setColor(Color.WHITE);
        //绘制文字居中 需要修改文字绘制 X,Y点
        mSchemePaint.setTextAlign(Paint.Align.CENTER);
        // The label is centered horizontally on the badge, with its baseline three quarters of the
        // way down.
        canvas.drawText(calendar.getScheme(), 0, calendar.getScheme().length(), cx + sideSize / 2,
                cy + sideSize / 4 * 3, mSchemePaint);

    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            mSelectTextPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            // The current-month paint is made grey on every call, while today and other-month days
            // keep their own paints.
            mCurMonthTextPaint.setColor(Color.parseColor("#737373"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
