// Small stand-in for com.haibin.calendarview (not the library); no registry serves it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    public MonthView(Context context) { super(context); }

    protected void onLoopStart(int x, int y) {}
    protected abstract boolean onDrawSelected(Canvas c, Calendar d, int x, int y, boolean hasScheme);
    protected abstract void onDrawScheme(Canvas c, Calendar d, int x, int y);
    protected abstract void onDrawText(Canvas c, Calendar d, int x, int y, boolean hasScheme, boolean isSelected);

    @Override void drawDay(Canvas c, Calendar d, int x, int y, boolean scheme, boolean sel) {
        onLoopStart(x, y);
        if (sel ? onDrawSelected(c, d, x, y, scheme) && scheme : scheme) onDrawScheme(c, d, x, y);
        onDrawText(c, d, x, y, scheme, sel);
    }
}
