// Small stand-in for com.haibin.calendarview (not the library); no registry serves it.
package com.haibin.calendarview;

import java.io.Serializable;

/** One day: month 1-12, an optional scheme text; toString is the yyyyMMdd key. */
public class Calendar implements Serializable {
    private int year, month, day;
    private String scheme;
    boolean currentMonth, currentDay;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public boolean isCurrentMonth() { return currentMonth; }
    public boolean isCurrentDay() { return currentDay; }

    @Override public String toString() { return String.valueOf(year * 10000 + month * 100 + day); }
}
