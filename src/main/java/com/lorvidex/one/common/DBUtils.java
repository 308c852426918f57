/*
 * Static helpers that read Bill records through the shared MyApplication.mDBService and return
 * them as a new ArrayList. Each filtered query orders by the date column, newest first, and
 * narrows by stored year, month, day or exact date. Every failure is caught and printed, so
 * callers always get a list, possibly empty, and never null.
 */
package com.lorvidex.one.common;

import com.lorvidex.one.MyApplication;
import com.lorvidex.one.data.Bill;

import java.util.ArrayList;

public class DBUtils {
    /**
     * 查询所有
     */
    public static ArrayList<Bill> getAllBills() {
        ArrayList<Bill> mList = new ArrayList<>();
        try {
            // Any exception, including a NullPointerException when mDBService is not yet set, is
            // caught here, so the list stays empty instead of the call failing.
            mList.addAll(MyApplication.mDBService.queryAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 根据条件查询年
     */
    public static ArrayList<Bill> queryBillsByYear(int year) {
        ArrayList<Bill> mList = new ArrayList<>();
        try {
            // Matches only rows whose year column equals the argument exactly; the descending
            // order on date puts the latest bills first.
            mList.addAll(MyApplication.mDBService.getQueryBuilder()
                    .orderBy("date", false)//降序
                    .where()
                    .eq("year", year)
                    .query());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 根据条件查询月
     */
    public static ArrayList<Bill> queryBillsByMonth(int year, int month) {
        ArrayList<Bill> mList = new ArrayList<>();
        try {
            // Both conditions must hold; the month is compared as given, so callers must use the
            // same numbering as the stored month values.
            mList.addAll(MyApplication.mDBService.getQueryBuilder()
                    .orderBy("date", false)//降序
                    .where()
                    .eq("year", year)
                    .and()
                    .eq("month", month)
                    .query());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 根据条件查询日
     */
    public static ArrayList<Bill> queryBillsByDay(int year, int month, int day) {
        ArrayList<Bill> mList = new ArrayList<>();
        try {
            // Three equality checks joined by and(), so a row must match year, month and day
            // together.
            mList.addAll(MyApplication.mDBService.getQueryBuilder()
                    .orderBy("date", false)//降序
                    .where()
                    .eq("year", year)
                    .and()
                    .eq("month", month)
                    .and()
                    .eq("day", day)
                    .query());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 根据date查询
     */
    public static ArrayList<Bill> queryBillsByDate(long date) {
        ArrayList<Bill> mList = new ArrayList<>();
        try {
            // Exact equality on the stored long, not a range, so only bills with this precise date
            // value are returned.
            mList.addAll(MyApplication.mDBService.getQueryBuilder()
                    .orderBy("date", false)//降序
                    .where()
                    .eq("date", date)
                    .query());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
}
