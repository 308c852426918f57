// Small stand-in for com.haibin.calendarview (not the library); no registry serves it.
package com.haibin.calendarview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.*;

import java.util.*;

import static java.util.Calendar.*;

/** The selected day's month (or week), drawn by the app:month_view / app:week_view classes. */
public class CalendarView extends FrameLayout {
    private final BaseView month, week;
    private final GridView years;
    private Map<String, Calendar> schemes = new HashMap<>();
    final Calendar sel = new Calendar();
    int itemHeight, weekStart = SUNDAY;
    private boolean weekMode;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        String m = null, w = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("month_view")) m = attrs.getAttributeValue(i);
            if (attrs.getAttributeName(i).equals("week_view")) w = attrs.getAttributeValue(i);
        }
        month = make(m);
        week = make(w);
        years = new GridView(context);
        years.setNumColumns(3);
        years.setBackgroundColor(-1);
        years.setVisibility(GONE);
        years.setOnItemClickListener((p, v, pos, id) -> {
            years.setVisibility(GONE);
            go((Integer) p.getItemAtPosition(pos), sel.getMonth());
        });
        addView(years);
        select(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    private BaseView make(String cls) {
        // A missing month_view or week_view leaves that view out. The library falls back to its
        // default views instead.
        if (cls == null) return null;
        try {
            BaseView v = (BaseView) Class.forName(cls).getConstructor(Context.class).newInstance(getContext());
            v.parent = this;
            addView(v);
            return v;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static java.util.Calendar date(int y, int m, int d) {
        java.util.Calendar c = getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private Calendar day(java.util.Calendar j) {
        Calendar c = new Calendar();
        c.setYear(j.get(YEAR));
        c.setMonth(j.get(MONTH) + 1);
        c.setDay(j.get(DAY_OF_MONTH));
        c.currentMonth = c.getYear() == sel.getYear() && c.getMonth() == sel.getMonth();
        c.currentDay = DateUtils.isToday(j.getTimeInMillis());
        Calendar s = schemes.get(c.toString());
        if (s != null) c.setScheme(s.getScheme());
        return c;
    }

    List<Calendar> cells() {
        java.util.Calendar c = date(sel.getYear(), sel.getMonth(), weekMode ? sel.getDay() : 1);
        int off = (c.get(DAY_OF_WEEK) - weekStart + 7) % 7;
        int n = weekMode ? 7 : (off + c.getActualMaximum(DAY_OF_MONTH) + 6) / 7 * 7;
        c.add(DATE, -off);
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < n; i++, c.add(DATE, 1)) list.add(day(c));
        return list;
    }

    void select(int y, int m, int d, boolean click) {
        java.util.Calendar c = date(y, m, d);
        boolean newYear = c.get(YEAR) != sel.getYear();
        sel.setYear(c.get(YEAR));
        sel.setMonth(c.get(MONTH) + 1);
        sel.setDay(c.get(DAY_OF_MONTH));
        refresh();
        if (newYear && yearListener != null) yearListener.onYearChange(sel.getYear());
        if (selectListener != null) selectListener.onCalendarSelect(day(c), click);
    }

    private void go(int y, int m) { select(y, m, Math.min(sel.getDay(), date(y, m + 1, 0).get(DAY_OF_MONTH)), false); }

    private void move(int n) {
        if (weekMode) select(sel.getYear(), sel.getMonth(), sel.getDay() + 7 * n, false);
        else go(sel.getYear(), sel.getMonth() + n);
    }

    void setWeek(boolean w) {
        weekMode = w;
        refresh();
    }

    private void refresh() {
        if (month != null) month.setVisibility(weekMode && week != null ? GONE : VISIBLE);
        if (week != null) week.setVisibility(weekMode ? VISIBLE : GONE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
            getChildAt(i).invalidate();
        }
    }

    public int getCurYear() { return getInstance().get(YEAR); }
    public int getCurMonth() { return getInstance().get(MONTH) + 1; }
    public int getCurDay() { return getInstance().get(DAY_OF_MONTH); }
    public void scrollToCalendar(int year, int month, int day) { select(year, month, day, false); }
    /**
     * smooth is ignored here and in scrollToNext, so the view jumps. The library animates the page
     * change when smooth is true.
     */
    public void scrollToPre(boolean smooth) { move(-1); }
    public void scrollToNext(boolean smooth) { move(1); }
    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }
    public void setOnYearChangeListener(OnYearChangeListener l) { yearListener = l; }
    public void setSchemeDate(Map<String, Calendar> map) { schemes = map; refresh(); }
    public void setWeekStarWithMon() { weekStart = MONDAY; refresh(); }
    public void setWeekStarWithSat() { weekStart = SATURDAY; refresh(); }
    public void setCalendarItemHeight(int height) { itemHeight = height; refresh(); }

    public void showYearSelectLayout(int year) {
        List<Integer> list = new ArrayList<>();
        for (int y = year - 4; y < year + 8; y++) list.add(y);
        years.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
        years.setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() { return years.getVisibility() == VISIBLE; }

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which has no date range. The library calls it when a day
         * outside its range is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
