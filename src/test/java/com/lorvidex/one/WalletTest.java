/*
 * Tests the wallet tab in BagFragment: the fixed accounts and the default badge on a fresh start,
 * and adding accounts through AddCardActivity with the totals updated from the result. It also
 * covers deleting in edit mode, the default account a new bill is saved under, and masking of the
 * totals. setUp shows the fragment and keeps its root view in bag. save() reproduces the whole
 * round trip of starting the add page, saving and returning RESULT_OK, which later assertions
 * depend on to see fresh data.
 */
package com.lorvidex.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidex.one.data.Bill;
import com.lorvidex.one.ui.activity.AddCardActivity;
import com.lorvidex.one.ui.activity.EditBillActivity;
import com.lorvidex.one.ui.activity.MainActivity;
import com.lorvidex.one.ui.fragment.BagFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private MainActivity main;
    private View bag;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_bag).performClick();
        // Finds the fragment by type rather than by position.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof BagFragment) bag = f.requireView();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) bag.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return bag.findViewById(id).getVisibility();
    }

    /** Opens AddCardActivity the way the wallet does, saves it and hands RESULT_OK back to MainActivity. */
    private void save(int from, String name, String money, boolean isDefault) {
        bag.findViewById(from).performClick();
        // The same intent is passed back to receiveResult so that it matches the pending request.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
        // A null name leaves the name field untouched, as for the fixed cash and wechat accounts.
        if (name != null) ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_money)).setText(money);
        ((CheckBox) add.findViewById(R.id.cb_default)).setChecked(isDefault);
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Main reloads the wallet only when it receives RESULT_OK; the data is null.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void freshStartShowsFixedAccountsWithCashDefault() {
        // On a fresh start, cash is the only account showing the default badge, and there are no
        // bank or credit cards.
        assertEquals(View.VISIBLE, shown(R.id.cash_default));
        for (int id : new int[]{R.id.wechat_default, R.id.alipay_default, R.id.hb_default, R.id.jb_default, R.id.jd_default})
            assertEquals(View.INVISIBLE, shown(id));
        assertEquals(View.VISIBLE, shown(R.id.ll_bank_empty));
        assertEquals(View.GONE, shown(R.id.rv_info_card_bank));
        assertEquals(View.VISIBLE, shown(R.id.ll_credit_empty));
        assertEquals("0.0", text(R.id.all_money));
        assertEquals("我的钱包", text(R.id.tv_title));
    }

    @Test
    public void addEditAndDeleteAccounts() {
        save(R.id.tv_add_bank_card, "工行", "100", true);
        save(R.id.tv_add_credit_card, "招行", "-30", false);
        RecyclerView rv = bag.findViewById(R.id.rv_info_card_bank);
        assertEquals(View.GONE, shown(R.id.ll_bank_empty));
        assertEquals(1, rv.getChildCount());
        View row = rv.getChildAt(0);
        assertEquals("工行(银行卡)", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("100.0", text(R.id.money_bank_card));
        assertEquals("-30.0", text(R.id.money_credit_card));
        // Total worth is 100 + (-30) = 70.
        assertEquals("70.0", text(R.id.all_money));
        // the new default takes the badge from cash
        assertEquals(View.INVISIBLE, shown(R.id.cash_default));

        save(R.id.ll_cash, null, "50", false);
        assertEquals("50.0", text(R.id.money_cash));
        // Adding 50 to cash gives 70 + 50 = 120.
        assertEquals("120.0", text(R.id.all_money));

        bag.findViewById(R.id.iv_edit).performClick();
        // Edit mode changes the title, and clicking a row ticks its checkbox.
        assertEquals("编辑账户", text(R.id.tv_title));
        idle();
        row = rv.getChildAt(0);
        row.performClick();
        idle();
        assertTrue(((CheckBox) rv.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        bag.findViewById(R.id.tv_sure).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the ticked bank card only, so 120 - 100 = 20 remains and the credit
        // card list is still shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(R.id.ll_bank_empty));
        assertEquals(View.GONE, shown(R.id.ll_credit_empty));
        assertEquals("20.0", text(R.id.all_money));
        // the deleted default moves to cash
        assertEquals(View.VISIBLE, shown(R.id.cash_default));
        assertEquals("我的钱包", text(R.id.tv_title));
    }

    @Test
    public void defaultCantBeUntickedAndOtherHoldsWechat() {
        // Saving cash without ticking default keeps the badge on cash, as it is the default
        // already.
        save(R.id.ll_cash, null, "255", false);
        assertEquals(View.VISIBLE, shown(R.id.cash_default));
        save(R.id.ll_wechat, null, "88", false);
        assertEquals("88.0", text(R.id.money_other));
        // The wechat amount is shown under money_other, and the total is 255 + 88 = 343.
        assertEquals("343.0", text(R.id.all_money));

        main.findViewById(R.id.btn_add).performClick();
        EditBillActivity add = Robolectric.buildActivity(EditBillActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Saves the bill with the form's defaults, after confirming the alert dialog.
        add.findViewById(R.id.tv_sure).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Bill saved = MyApplication.mDBService.queryAll().get(0);
        // The first stored bill is expected to carry account id 1.
        assertEquals(1, saved.getAccount_id());
        assertTrue(add.isFinishing());
    }

    @Test
    public void confirmWithNothingTickedOnlyToasts() {
        bag.findViewById(R.id.iv_edit).performClick();
        // With nothing ticked, confirming only shows a toast, opens no dialog and leaves edit mode
        // with its confirm button still shown.
        bag.findViewById(R.id.tv_sure).performClick();
        assertEquals("您还未选择账户", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, shown(R.id.tv_sure));
    }

    @Test
    public void hidingMasksTheThreeTotals() {
        int[] totals = {R.id.out_money, R.id.in_money, R.id.all_money};
        // Each press toggles a password mask on the three totals; the text itself stays the same.
        bag.findViewById(R.id.iv_show).performClick();
        for (int id : totals)
            assertTrue(((TextView) bag.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        bag.findViewById(R.id.iv_show).performClick();
        for (int id : totals)
            assertFalse(((TextView) bag.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("0.0", text(R.id.all_money));
    }
}
