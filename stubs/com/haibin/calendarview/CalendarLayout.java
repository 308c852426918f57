// Small stand-in for com.haibin.calendarview (not the library); no registry serves it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendar() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) instanceof CalendarView) return (CalendarView) getChildAt(i);
        return null;
    }

    public void showCalendarView() { calendar().setVisibility(VISIBLE); }
    public void hideCalendarView() { calendar().setVisibility(GONE); }
    /**
     * Switches at once with no animation. In the library, shrink and expand slide between month
     * and week views.
     */
    public void shrink() { calendar().setWeek(true); }
    public void expand() { calendar().setWeek(false); }
    public void setModeOnlyWeekView() { calendar().setWeek(true); }
    public void setModeOnlyMonthView() { calendar().setWeek(false); }
}
