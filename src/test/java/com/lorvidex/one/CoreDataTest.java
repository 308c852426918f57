/*
 * Robolectric tests of the storage layer: bills through MyApplication.mDBService and DBUtils,
 * accounts and the user profile through SPUtils, and the date helpers of CommonUtils. Each test
 * builds its own data and checks it through the public query methods.
 */
package com.lorvidex.one;

import static com.lorvidex.one.common.CommonUtils.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvidex.one.common.DBUtils;
import com.lorvidex.one.common.SPUtils;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.data.PayWay;
import com.lorvidex.one.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {

    /**
     * Stores a bill with only its calendar fields and its date value set; updateData on a new bill
     * must insert it and report one row.
     */
    private static Bill bill(int year, int month, int day, long date) {
        Bill bill = new Bill();
        bill.setYear(year);
        bill.setMonth(month);
        bill.setDay(day);
        bill.setDate(date);
        assertEquals(1, MyApplication.mDBService.updateData(bill));
        return bill;
    }

    /**
     * Turns bills into their toString keys, which these tests expect to be year, month and day
     * digits such as "20240229".
     */
    private static List<String> days(List<Bill> bills) {
        List<String> keys = new ArrayList<>();
        for (Bill b : bills) keys.add(b.toString());
        return keys;
    }

    @Test
    public void billsAreStoredAndQueriedNewestFirst() throws Exception {
        Bill feb28 = bill(2024, 2, 28, 1000);
        Bill feb29 = bill(2024, 2, 29, 3000);
        bill(2024, 3, 1, 2000);
        bill(2023, 2, 28, 4000);
        // Order follows the date value, 3000, 2000 and then 1000, not the calendar day, so 1 March
        // sits between 29 and 28 February. The 2023 bill is left out by year.
        assertEquals(Arrays.asList("20240229", "20240301", "20240228"), days(DBUtils.queryBillsByYear(2024)));
        assertEquals(Arrays.asList("20240229", "20240228"), days(DBUtils.queryBillsByMonth(2024, 2)));
        assertEquals(Arrays.asList("20240229"), days(DBUtils.queryBillsByDay(2024, 2, 29)));
        // Only the bill whose date is exactly 2000 is expected, so neither larger nor smaller
        // values match.
        assertEquals(Arrays.asList("20240301"), days(DBUtils.queryBillsByDate(2000)));

        feb29.setPrice(-20);
        // Updating an existing bill also reports one row, and the new price is read back below.
        // After one delete, three of the four bills remain.
        assertEquals(1, MyApplication.mDBService.updateData(feb29));
        assertEquals(1, MyApplication.mDBService.deleteData(feb28));
        assertEquals(3, DBUtils.getAllBills().size());
        assertEquals(-20, DBUtils.queryBillsByDay(2024, 2, 29).get(0).getPrice(), 0);
    }

    private static PayWay add(String name, String type) {
        PayWay payWay = new PayWay();
        payWay.setName(name);
        payWay.setType(type);
        assertTrue(SPUtils.addPayWay(payWay));
        return payWay;
    }

    @Test
    public void accountsAreAddedEditedAndDeleted() {
        // Six built-in accounts exist before any are added, and MyApplication holds the cash
        // account as the default.
        assertEquals(6, SPUtils.getAllPayWay(true).size());
        assertEquals("现金", MyApplication.cash.getType());
        assertTrue(MyApplication.cash.isDefault());
        assertEquals("京东白条", MyApplication.jd.getType());

        PayWay bank = add("工行", "银行卡");
        PayWay credit = add("招行", "信用卡");
        assertEquals("工行", SPUtils.getBankWay().get(0).getName());
        assertEquals("招行", SPUtils.getCreditWay().get(0).getName());
        assertEquals(1, SPUtils.getBankWay().size());
        // getAllPayWay(false) leaves out the built-in accounts, so it counts only the two added
        // here.
        assertEquals(2, SPUtils.getAllPayWay(false).size());
        assertEquals(8, SPUtils.getAllPayWay(true).size());

        bank.setMoney(50);
        SPUtils.editPayWay(bank);
        assertEquals(50, SPUtils.getPayWayById(bank.getId()).getMoney(), 0);
        MyApplication.cash.setMoney(7);
        SPUtils.editPayWay(MyApplication.cash);
        MyApplication.initCards();
        assertEquals(7, MyApplication.cash.getMoney(), 0);

        assertTrue(SPUtils.deletePayWay(bank));
        assertFalse(SPUtils.deletePayWay(bank));
        assertTrue(SPUtils.getBankWay().isEmpty());
        // a deleted account's id is not given again
        assertTrue(add("建行", "银行卡").getId() > credit.getId());
    }

    @Test
    public void userIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        User user = SPUtils.getUser(context);
        // With nothing saved, the user must carry the shared default bitmap from CommonUtils as
        // the head.
        assertSame(bitmap, user.getHead());
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        // Twenty years back plus one day puts this year's birthday one day ahead, so getAge must
        // give 19, not 20.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        user.setName("小明");
        user.setSex("女");
        user.setBirthday(birthday.getTimeInMillis());
        user.setHeadBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(SPUtils.saveUser(user));

        User back = SPUtils.getUser(context);
        assertEquals("小明", back.getName());
        assertEquals("女", back.getSex());
        assertEquals(19, back.getAge());
        // The 4px width tells the read-back head apart from the default.
        assertNotSame(bitmap, back.getHead());
        assertEquals(4, back.getHead().getWidth());
    }

    @Test
    public void dateHelpers() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Wednesday 28 February 15:30 and the following Sunday 3 March both map to Monday 26
        // February at midnight. So weeks run Monday to Sunday, even across a month boundary.
        assertEquals(f.parse("2024-02-26 00:00"), getThisWeekMonday(f.parse("2024-02-28 15:30")));
        assertEquals(f.parse("2024-02-26 00:00"), getThisWeekMonday(f.parse("2024-03-03 09:00")));
        assertEquals(29, getMonthDayNum(2024, 2));
        assertEquals(28, getMonthDayNum(2023, 2));
        assertEquals(366, getYearDayNum(2024));
        // getNowCalendar() counts months from 1, while Calendar.MONTH counts from 0.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, getNowCalendar().getMonth());
        // getDays includes both ends and crosses the end of the month.
        assertEquals(Arrays.asList("2024-02-28", "2024-02-29", "2024-03-01"), getDays("2024-02-28", "2024-03-01"));
    }
}
