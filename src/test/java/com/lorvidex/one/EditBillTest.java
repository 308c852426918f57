/*
 * Robolectric UI tests of adding and editing a bill in EditBillActivity. They drive taps and
 * dialogs through shadows and then check the stored bill and the account balances. Bills are
 * opened as the "bill" extra and saved by tapping sure and confirming the alert. Expenses are
 * stored as negative prices, and an account's money moves by the price when a bill is saved or
 * moved to another account.
 */
package com.lorvidex.one;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidex.one.common.SPUtils;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.data.PayWay;
import com.lorvidex.one.ui.activity.EditBillActivity;
import com.lorvidex.one.ui.activity.MainActivity;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class EditBillTest {

    // 2023-05-<day> 09:00, 20 paid in cash
    private static Bill store(int day) {
        Bill b = new Bill();
        b.setPrice(-20);
        b.setYear(2023);
        b.setMonth(5);
        b.setDay(day);
        // GregorianCalendar months count from 0, so 4 is May, matching setMonth(5).
        b.setDate(new GregorianCalendar(2023, 4, day, 9, 0).getTimeInMillis());
        b.setType("上衣");
        b.setMembers("");
        b.setAccount_id(1);
        MyApplication.mDBService.updateData(b);
        return b;
    }

    private static EditBillActivity open(Bill bill) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(EditBillActivity.class, new Intent().putExtra("bill", bill)).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs work posted by the click, such as showing the next dialog,
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void price(Activity a, String value) {
        click(a, R.id.tv_price);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(value);
        click(d.getActionButton(DialogAction.POSITIVE));
    }

    private static void yes() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE));
    }

    private static void save(Activity a) {
        click(a, R.id.tv_sure);
        yes();
    }

    private static Bill stored() {
        return MyApplication.mDBService.queryAll().get(0);
    }

    private static double money(long id) {
        return SPUtils.getPayWayById(id).getMoney();
    }

    @Test
    public void addEntrySavesExpenseOnDefaultAccount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_add);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditBillActivity.class.getName(), started.getComponent().getClassName());
        // The new bill carries an account id from the start, and that account must be the default.
        PayWay account = SPUtils.getPayWayById(((Bill) started.getSerializableExtra("bill")).getAccount_id());
        assertTrue(account.isDefault());

        EditBillActivity a = Robolectric.buildActivity(EditBillActivity.class, started).setup().get();
        // The amount is typed as a positive 30; the saved expense must be -30.
        price(a, "30");
        click(a, R.id.ctv_helmet);
        save(a);
        Bill saved = stored();
        assertEquals(-30, saved.getPrice(), 0.001);
        assertEquals("头盔", saved.getType());
        // account was read before saving, so its money is the old balance, and the new balance
        // must be 30 lower.
        assertEquals(account.getMoney() - 30, money(account.getId()), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        // Once the result reaches MainActivity, the month's expense total must show the new 30.
        assertEquals("￥ 30.0", ((TextView) main.findViewById(R.id.tv_out_money)).getText().toString());
    }

    @Test
    public void otherAccountTakesTheAmountFromTheOld() {
        store(10);
        double cash = money(1), wechat = money(2);
        EditBillActivity a = open(stored());
        click(a, R.id.tv_pay_way);
        // Rows follow the account list, so row 1 is the account with id 2, as the assertion below
        // confirms.
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_account);
        accounts.performItemClick(null, 1, 0); // 微信
        save(a);
        assertEquals(2, stored().getAccount_id());
        // With balances of 100 and 50 before, moving the 20 expense must leave 120 on account 1
        // and 30 on account 2.
        assertEquals(cash + 20, money(1), 0.001);
        assertEquals(wechat - 20, money(2), 0.001);
    }

    @Test
    public void billOfADeletedAccountSavesAndMoves() {
        PayWay bank = new PayWay();
        bank.setType("银行卡");
        SPUtils.addPayWay(bank);
        Bill b = store(10);
        b.setAccount_id(bank.getId());
        MyApplication.mDBService.updateData(b);
        // The bill now points at an account id that no longer exists, which is the case under
        // test.
        SPUtils.deletePayWay(bank);
        double wechat = money(2);
        EditBillActivity a = open(stored());
        save(a);
        // Saving unchanged must still finish the editor, even though the bill's account is gone.
        assertTrue(a.isFinishing());
        a = open(stored());
        click(a, R.id.tv_pay_way);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_account)).performItemClick(null, 1, 0);
        save(a);
        // Moving the bill onto account 2 then charges the full 20 there.
        assertEquals(wechat - 20, money(2), 0.001);
    }

    @Test
    public void zeroIsRefusedAndBackAsksOnlyAfterAnEdit() {
        EditBillActivity a = open(store(10));
        price(a, "0");
        assertEquals("请输入大于0的金额", ShadowToast.getTextOfLatestToast());
        price(a, ".");
        // An input of only "." must leave the shown price at the stored 20; the expected text
        // includes a leading space.
        assertEquals(" ￥20.0", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        click(a, R.id.iv_back);
        // With nothing changed, back closes the editor without a prompt.
        assertTrue(a.isFinishing());

        EditBillActivity b = open(store(11));
        // Picking another type counts as an edit, so back must ask first and close only after the
        // confirmation.
        click(b, R.id.ctv_coat);
        click(b, R.id.iv_back);
        assertFalse(b.isFinishing());
        yes();
        assertTrue(b.isFinishing());
    }

    @Test
    public void dateDialogCountsBillsAndMembersBecomeChips() {
        store(10);
        store(10);
        EditBillActivity a = open(stored());
        click(a, R.id.tv_date);
        Dialog date = ShadowDialog.getLatestDialog();
        View month = ((ViewGroup) date.findViewById(R.id.calendarView)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        // This Canvas subclass records every drawn string in order instead of checking pixels, so
        // the badge and the day numbers can be found by their place in texts.
        month.draw(new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // the badge "2" is drawn just before day 10's number
        assertEquals("2", texts.get(texts.indexOf("10") - 1));
        // May 2023 starts on Monday, two cells after Saturday: day 12 is row 1, column 6
        float w = month.getWidth() / 7f, h = month.getHeight() / 5f;
        month.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 6.5f * w, 1.5f * h, 0));
        click(date.findViewById(R.id.tv_ok));
        assertTrue(((TextView) a.findViewById(R.id.tv_date)).getText().toString().startsWith("2023-05-12"));

        click(a, R.id.tv_none_member);
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.lv_member);
        // Rows 0 and 2 tick the first and third member, which come back as "本人|朋友" and appear in
        // the editor as two chips.
        members.performItemClick(null, 0, 0);
        members.performItemClick(null, 2, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        RecyclerView chips = a.findViewById(R.id.rv_info_member);
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(2, chips.getAdapter().getItemCount());
        save(a);
        Bill saved = stored();
        assertEquals("本人|朋友", saved.getMembers());
        assertEquals(12, saved.getDay());
    }
}
