/*
 * Exercises the statistics tab over a month, a week and a year. Before every test three bills are
 * stored through the app database: two expenses on the 9th and 10th and one income on the 10th.
 * The tests then read the totals, the line and pie chart entries, the category rows and the net
 * amounts drawn on the calendar. Bills are stored before MainActivity is built, and the calendar
 * is scrolled to that month, so the first render already includes them. The tests later add bills
 * and call refresh to check which codes reload the data.
 */
package com.lorvidex.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.*;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.highlight.Highlight;
import com.haibin.calendarview.CalendarView;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.ui.activity.MainActivity;
import com.lorvidex.one.ui.fragment.StatisFragment;
import com.lorvidex.one.ui.view.calendar.BillMonthView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StatisTest {
    private StatisFragment f;
    private View v;

    /**
     * Calendar months are zero-based, so 4 here matches setMonth(5). Negative prices count as
     * expenses and positive ones as income.
     */
    private static void add(int d, double price, String type) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(2023, 4, d, 12, 0);
        Bill b = new Bill();
        b.setDate(c.getTimeInMillis()); b.setYear(2023); b.setMonth(5); b.setDay(d); b.setPrice(price); b.setType(type);
        MyApplication.mDBService.updateData(b);
    }

    @Before
    public void setUp() {
        add(9, -30, "上衣"); // 2023-05-09 周二
        add(10, -10, "头盔");
        add(10, 50, "其他");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tv_tab_statis).performClick();
        // Index 1 is assumed to be the statistics fragment once its tab is clicked.
        f = (StatisFragment) a.getSupportFragmentManager().getFragments().get(1);
        v = f.requireView();
        ((CalendarView) v.findViewById(R.id.calendarView)).scrollToCalendar(2023, 5, 10);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private Entry line(int i) {
        return ((LineChart) v.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryForIndex(i);
    }

    private int lineCount() {
        return ((LineChart) v.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void monthExpenseThenIncome() {
        assertEquals("2023年5月", text(R.id.tv_date));
        // Only expenses count by default: 30 + 10 = 40, and the income of 50 is left out.
        assertEquals("40.0", text(R.id.tv_total_money));
        assertEquals("支出走势(2023-05-01 ~ 2023-05-31)", text(R.id.tv_date_range));
        // One line entry per day, indexed by day minus one, so index 8 is the 9th and index 9 is
        // the 10th.
        assertEquals(31, lineCount());
        assertEquals(30f, line(8).getY(), 0);
        assertEquals(10f, line(9).getY(), 0);
        // The marker text combines the entry's date and its value.
        MarkerView m = ((LineChart) v.findViewById(R.id.lineChart)).marker;
        m.refreshContent(line(9), new Highlight());
        assertEquals("2023-05-10\n￥10.0", ((TextView) m.findViewById(R.id.tvContent)).getText().toString());
        PieDataSet pie = ((PieChart) v.findViewById(R.id.pieChart)).getData().getDataSet();
        // The pie shows only expense categories as fractions of the total: 30 / 40 = 0.75 and 10 /
        // 40 = 0.25.
        assertEquals(2, pie.getEntryCount());
        assertEquals("上衣", pie.getEntryForIndex(0).getLabel());
        assertEquals(0.75f, pie.getEntryForIndex(0).getValue(), 1e-6);
        assertEquals(0.25f, pie.getEntryForIndex(1).getValue(), 1e-6);
        RecyclerView rv = v.findViewById(R.id.rv_pg);
        // Row 1 is the second category: 10 of 40 is 25%.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("头盔", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("25%", ((TextView) row.findViewById(R.id.tv_percent)).getText().toString());

        ((Spinner) v.findViewById(R.id.spinner)).setSelection(1);
        idle();
        assertEquals("总收入:", text(R.id.tv_bill_type));
        assertEquals("50.0", text(R.id.tv_total_money));
        assertEquals(50f, line(9).getY(), 0);
    }

    @Test
    public void weekAndYear() {
        click(R.id.ctv_week);
        // Week mode covers Monday to Sunday around the selected 10th, so the 9th is index 1 of 7.
        assertEquals("支出走势(2023-05-08 ~ 2023-05-14)", text(R.id.tv_date_range));
        assertEquals(7, lineCount());
        assertEquals(30f, line(1).getY(), 0);
        click(R.id.ctv_year);
        assertEquals("2023年", text(R.id.tv_date));
        assertEquals(View.GONE, v.findViewById(R.id.calendarView).getVisibility());
        assertEquals("支出走势(2023-01-01 ~ 2023-12-31)", text(R.id.tv_date_range));
        // Year mode has one entry per day, which is 365 in a non-leap year, and hides the
        // calendar.
        assertEquals(365, lineCount());
        assertEquals("40.0", text(R.id.tv_total_money));
        click(R.id.ctv_month);
        assertEquals(View.VISIBLE, v.findViewById(R.id.calendarView).getVisibility());
        assertEquals(31, lineCount());
    }

    /** 日历格子上画出的当日净额 */
    private List<String> schemes() {
        // A Canvas subclass that records every drawn string containing the currency sign, instead
        // of painting, so the text each BillMonthView draws can be read back in drawing order.
        List<String> texts = new ArrayList<>();
        Canvas c = new Canvas() {
            @Override
            public void drawText(String t, float x, float y, Paint p) {
                if (t.contains("￥")) texts.add(t);
            }
        };
        ViewGroup cv = v.findViewById(R.id.calendarView);
        for (int i = 0; i < cv.getChildCount(); i++)
            if (cv.getChildAt(i) instanceof BillMonthView) cv.getChildAt(i).draw(c);
        return texts;
    }

    @Test
    public void schemeIsNetSumAndReloadsOn101And102() {
        // Net per day: the 9th is -30, and the 10th is -10 + 50 = 40.
        assertEquals(Arrays.asList("-￥30.0", "￥40.0"), schemes());
        add(11, -35.3, "裤子");
        // Code 100 must not reload, so the new bill is not counted yet. Code 102 reloads, which
        // gives 40 + 35.3 = 75.3.
        f.refresh(100);
        assertEquals("40.0", text(R.id.tv_total_money));
        f.refresh(102);
        assertEquals("75.3", text(R.id.tv_total_money));
        assertEquals(Arrays.asList("-￥30.0", "￥40.0", "-￥35.3"), schemes());
        RecyclerView rv = v.findViewById(R.id.rv_pg);
        // Idles so the adapter lays out its rows before a view holder is looked up.
        idle();
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("裤子", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥35.3", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void pickedMonthWithoutBillsHidesPie() {
        click(R.id.tv_date);
        // 选择器：标题、年月两列、确定
        ViewGroup d = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) d.getChildAt(1)).getChildAt(0)).setValue(2022);
        // Child 2 is the confirm button.
        d.getChildAt(2).performClick();
        idle();
        assertEquals("2022年5月", text(R.id.tv_date));
        assertEquals("0.0", text(R.id.tv_total_money));
        // A month without bills shows 0.0 and hides the pie and both percentage areas.
        for (int id : new int[]{R.id.pieChart, R.id.rv_pg, R.id.ll_percent, R.id.ll_percent_pg})
            assertEquals(View.GONE, v.findViewById(id).getVisibility());
    }
}
