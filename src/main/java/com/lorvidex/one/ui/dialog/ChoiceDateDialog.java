/*
 * Shows a month calendar in a dialog, marks each day that has bills with its bill count, and hands
 * the chosen date to a ChoiceDateListener when the confirm button is pressed. initView must run
 * before initData and initListener, since both use the views it looks up. The year, month, day and
 * calendar fields are shared state. initData seeds them from the bundle's "calendar" entry or from
 * today, and onCalendarSelect overwrites them on each selection. The confirm button reads
 * calendar, while the header click reads year.
 */
package com.lorvidex.one.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lorvidex.one.common.DBUtils;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.ui.BaseDialog;
import com.lorvidex.one.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceDateDialog extends BaseDialog implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {


    private CalendarView calendarView;
    private int day;
    private int month;
    private int year;
    private TextView selectDate;
    /**
     * Starts as the bundle's calendar, which may be null, and is replaced by each selection; this
     * is the value the confirm button passes on.
     */
    private Calendar calendar;
    private ChoiceDateListener listener;

    public ChoiceDateDialog(Activity activity, Bundle data) {
        super(activity, data);
    }


    public void setListener(ChoiceDateListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        calendarView = view.findViewById(R.id.calendarView);
        selectDate = view.findViewById(R.id.select_date);
    }

    @Override
    public void initData() {
        calendar = (Calendar) getData().getSerializable("calendar");
        if (calendar != null) {
            year = calendar.getYear();
            month = calendar.getMonth();
            day = calendar.getDay();
            // Only a passed-in date needs a scroll; otherwise the view is left on its current
            // date.
            calendarView.scrollToCalendar(year, month, day);
        } else {
            year = calendarView.getCurYear();
            month = calendarView.getCurMonth();
            day = calendarView.getCurDay();
        }
        selectDate.setText(year + "年" + month + "月");
        // Counts bills per day: the first bill on a date creates a calendar with scheme "1", and
        // each later bill on the same date parses and increments it, so three bills on one day end
        // with scheme "3".
        Map<String, Calendar> map = new HashMap<>();
        final List<Bill> billList = DBUtils.getAllBills();
        for (Bill bill : billList) {
            Calendar k = new Calendar();
            k.setYear(bill.getYear());
            k.setMonth(bill.getMonth());
            k.setDay(bill.getDay());
            // The lookup key comes from a fresh calendar with the bill's date, so it matches the
            // key under which the stored calendar for that date was put.
            Calendar c = map.get(k.toString());
            if (c == null) {
                c = getSchemeCalendar(bill.getYear(), bill.getMonth(), bill.getDay());
            } else {
                int n = Integer.parseInt(c.getScheme());
                c.setScheme(n + 1 + "");
            }
            map.put(c.toString(), c);
        }
        calendarView.setSchemeDate(map);
        calendarView.setWeekStarWithSat();
    }

    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("1");
        return calendar;
    }


    @Override
    public void initListener() {
        view.findViewById(R.id.exit).setOnClickListener(view -> dismiss());
        view.findViewById(R.id.last_month).setOnClickListener(view -> calendarView.scrollToPre(true));
        view.findViewById(R.id.next_month).setOnClickListener(view -> calendarView.scrollToNext(true));
        // Without a listener the click does nothing and the dialog stays open.
        view.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            if (listener != null) {
                listener.onDateChoice(calendar);
                dismiss();
            }
        });
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        selectDate.setOnClickListener(view -> {
            if (!calendarView.isYearSelectLayoutVisible()) {
                // The header is first set to the year alone, and then the year picker opens.
                onYearChange(year);
                calendarView.showYearSelectLayout(year);
            }
        });
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        this.year = calendar.getYear();
        this.month = calendar.getMonth();
        this.day = calendar.getDay();
        this.calendar = calendar;
        selectDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
       selectDate.setText(year + "年");
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_choice_date;
    }

    @Override
    public float initWidthPercent() {
        return 1F;
    }

    public interface ChoiceDateListener {
        void onDateChoice(Calendar calendar);
    }
}
