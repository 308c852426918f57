// Small stand-in for com.haibin.calendarview (not the library); no registry serves it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) { super(context); }

    protected abstract boolean onDrawSelected(Canvas c, Calendar d, int x, boolean hasScheme);
    protected abstract void onDrawScheme(Canvas c, Calendar d, int x);
    protected abstract void onDrawText(Canvas c, Calendar d, int x, boolean hasScheme, boolean isSelected);

    @Override void drawDay(Canvas c, Calendar d, int x, int y, boolean scheme, boolean sel) {
        if (sel ? onDrawSelected(c, d, x, scheme) && scheme : scheme) onDrawScheme(c, d, x);
        onDrawText(c, d, x, scheme, sel);
    }
}
