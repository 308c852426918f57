/*
 * Date helpers for the bill screens: today as a calendar-view day, the start of a week, day counts
 * and an inclusive list of day strings. It also converts dip to pixels and holds the shared
 * default head bitmap.
 */
package com.lorvidex.one.common;

import static java.util.Calendar.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.haibin.calendarview.Calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class CommonUtils {
    /**
     * Set in MyApplication.onCreate; User.getHead returns it when no picture is stored.
     */
    public static Bitmap bitmap;

    public static Calendar getNowCalendar() {
        java.util.Calendar now = getInstance();
        Calendar today = new Calendar();
        today.setYear(now.get(YEAR));
        // java.util.Calendar months start at 0, the calendar view's at 1.
        today.setMonth(now.get(MONTH) + 1);
        today.setDay(now.get(DAY_OF_MONTH));
        return today;
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds the result: 10 dip at density 2.75 gives 27.5 + 0.5,
        // which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Monday 00:00 of the week; Sunday ends a week
    public static Date getThisWeekMonday(Date date) {
        java.util.Calendar c = getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so this counts days since Monday: Monday
        // gives 0, Saturday 5 and Sunday (1 + 5) % 7 = 6.
        int back = (c.get(DAY_OF_WEEK) + 5) % 7;
        // Only year, month and day are set, so the time is midnight. A negative day rolls back
        // into the previous month.
        return new GregorianCalendar(c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH) - back).getTime();
    }

    public static int getMonthDayNum(int year, int month) {
        // month is 1-based here, so (2024, 2) gives 29.
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(DAY_OF_MONTH);
    }

    public static int getYearDayNum(int year) { return new GregorianCalendar().isLeapYear(year) ? 366 : 365; }

    // "yyyy-MM-dd" days, both ends included
    public static ArrayList<String> getDays(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c = getInstance();
        c.setTime(format.parse(start));
        Date last = format.parse(end);
        ArrayList<String> days = new ArrayList<>();
        // If start is after end the list is empty. From 2024-02-27 to 2024-03-01 it holds four
        // days.
        for (; !c.getTime().after(last); c.add(DAY_OF_MONTH, 1)) days.add(format.format(c.getTime()));
        return days;
    }
}
