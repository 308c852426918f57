/*
 * Robolectric tests of MainActivity's first fragment: the month's bills grouped by day, the
 * totals, the in/out filters, month paging, the pinned day header, and the bill detail dialog with
 * edit and delete. setUp stores three bills in the current month and one in the month before, then
 * opens MainActivity and takes the fragment's RecyclerView. rows() flattens the header and bill
 * rows into one string for comparison.
 */
package com.lorvidex.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.MeasureSpec.*;

import android.app.*;
import android.graphics.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidex.one.common.SPUtils;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.data.PayWay;
import com.lorvidex.one.ui.activity.EditBillActivity;
import com.lorvidex.one.ui.activity.MainActivity;
import com.lorvidex.one.ui.adapter.HomeBillAdapter;
import com.lorvidex.one.ui.view.pinned.IPinnedHeaderDecoration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.Calendar;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HomeTest {
    private final int y = Calendar.getInstance().get(Calendar.YEAR), m = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private MainActivity activity;
    private View home;
    private RecyclerView rv;
    private HomeBillAdapter adapter;

    /**
     * The hour sets the order within a day and the time shown in the detail. The account name is
     * copied from the stored account at call time, so the account must still exist.
     */
    private static void add(int y, int m, int d, int hour, double price, String type, String remark, long way) {
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d, hour, 0);
        Bill b = new Bill();
        b.setDate(c.getTimeInMillis()); b.setYear(y); b.setMonth(m); b.setDay(d); b.setPrice(price); b.setType(type);
        b.setRemark(remark); b.setAccount_id(way); b.setAccount_name(SPUtils.getPayWayById(way).getName());
        MyApplication.mDBService.updateData(b);
    }

    @Before
    public void setUp() {
        add(y, m, 2, 9, -12.5, "上衣", "r1", 1);
        add(y, m, 2, 18, 30, "头盔", "", 1);
        add(y, m, 1, 8, -7.5, "其他", "", 1);
        // In January the previous month is December of the previous year.
        add(m == 1 ? y - 1 : y, m == 1 ? 12 : m - 1, 5, 8, -100, "裤子", "", 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        rv = home.findViewById(R.id.ph_rv_info);
        adapter = (HomeBillAdapter) rv.getAdapter();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /** 头部：日期 */
    private String rows() {
        String s = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Header rows are plain TextViews holding the day text. Bill rows join type, remark
            // and signed price, and every entry is followed by a comma.
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            s += (v instanceof TextView ? ((TextView) v).getText()
                    : text(v, R.id.tv_type) + text(v, R.id.tv_remark) + text(v, R.id.tv_price)) + ",";
        }
        return s;
    }

    @Test
    public void monthGroupsAndFilters() {
        // Days come newest first and, within a day, later times come first, so the 18:00 income
        // precedes the 9:00 expense. Income shows a plus sign.
        assertEquals(m + "月2日,头盔+30.0,上衣r1-12.5," + m + "月1日,其他-7.5,", rows());
        // Out is 12.5 + 7.5 = 20, in is 30, and the balance is 30 - 20 = 10. The previous month's
        // 100 is left out.
        assertEquals("￥ 20.0", text(home, R.id.tv_out_money));
        assertEquals("本月收入 30.0", text(home, R.id.tv_in_money));
        assertEquals("剩余预算: --\n本月结算: ￥10.0", text(home, R.id.tv_total));
        click(R.id.ctv_bill_in);
        assertEquals(m + "月2日,头盔+30.0,", rows());
        click(R.id.ctv_bill_out);
        assertEquals(m + "月2日,上衣r1-12.5," + m + "月1日,其他-7.5,", rows());
        click(R.id.ctv_bill_all);
        assertEquals(5, adapter.getItemCount());
    }

    private IPinnedHeaderDecoration scrollAndDraw(int dy) {
        rv.scrollBy(0, dy);
        // Drawing after the scroll runs the decoration's onDrawOver, which is what updates its
        // rect and position.
        rv.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
        return (IPinnedHeaderDecoration) rv.getItemDecorationAt(0);
    }

    private void tap(int y) {
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    @Test
    public void pinnedHeader() {
        rv.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(50, EXACTLY));
        rv.layout(0, 0, 300, 50);
        // 头部 30px 盖住 头盔 行（56px）的上部
        IPinnedHeaderDecoration d = scrollAndDraw(40);
        assertEquals(0, d.getPinnedHeaderPosition());
        // y 25 lies inside the 30px header drawn at the top, so the tap is intercepted and no
        // dialog opens. y 35 is below it and reaches the 头盔 row.
        tap(25);
        assertNull(ShadowDialog.getLatestDialog());
        tap(35);
        assertNotNull(ShadowDialog.getLatestDialog());
        // 被下个头部顶上
        d = scrollAndDraw(90);
        // After 130px in total, the day-1 header at position 3 has its top at 30 + 56 + 56 - 130 =
        // 12, so the pinned header is drawn at 12 - 30 = -18. It still shows position 0, with its
        // bottom on that header's top.
        assertEquals(0, d.getPinnedHeaderPosition());
        assertEquals(rv.findViewHolderForAdapterPosition(3).itemView.getTop(), d.getPinnedHeaderRect().bottom);
        assertTrue(d.getPinnedHeaderRect().top < 0);
        // Further scrolling puts position 3 at or above the first visible row, so it becomes the
        // pinned header.
        assertEquals(3, scrollAndDraw(100).getPinnedHeaderPosition());
    }

    @Test
    public void previousMonthWraps() {
        // One step back shows the previous month, whose only expense is 100.
        click(R.id.iv_date_down);
        assertEquals("￥ 100.0", text(home, R.id.tv_out_money));
        // m steps back in all reach December of last year, and one step forward then wraps to
        // January.
        for (int i = 1; i < m; i++) {
            click(R.id.iv_date_down);
        }
        assertEquals((y - 1) + "年12月", text(home, R.id.tv_date));
        click(R.id.iv_date_up);
        assertEquals(y + "年1月", text(home, R.id.tv_date));
    }

    /** 详情里点编辑，把 change（如日期选择）交给编辑页，保存后 RESULT_OK 交回 MainActivity */
    private void edit(View detail, Consumer<Bill> change) {
        detail.findViewById(R.id.iv_edit).performClick();
        // The editor is started for a result, and this request intent is handed back later with
        // the editor's result code.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bill bill = (Bill) intent.getSerializableExtra("bill");
        change.accept(bill);
        // The changed bill is put into a copy of the intent, so the editor opens on the edited
        // data.
        intent = new Intent(intent).putExtra("bill", bill);
        EditBillActivity e = Robolectric.buildActivity(EditBillActivity.class, intent).setup().get();
        e.findViewById(R.id.tv_sure).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(activity).receiveResult(intent, shadowOf(e).getResultCode(), null);
        idle();
    }

    private static void moveTo(Bill b, int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(b.getDate());
        // Only the calendar day changes. The time of day of the original date is kept, and the
        // separate year, month and day fields are set to match.
        c.set(y, m - 1, d);
        b.setDate(c.getTimeInMillis()); b.setYear(y); b.setMonth(m); b.setDay(d);
    }

    @Test
    public void editedBillIsFoundAgainOrClosed() {
        // Position 1 is the 18:00 头盔 income, which has an empty remark, so the detail hides the
        // remark line.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.findViewById(android.R.id.content);
        assertEquals(View.GONE, v.findViewById(R.id.tv_remark).getVisibility());
        edit(v, b -> { moveTo(b, y, m, 1); b.setPrice(-30); b.setRemark("改"); });
        // Moved to day 1 but still at 18:00, it now sorts before the 8:00 bill there. The detail
        // stays open, refreshed with the new date, remark and price.
        assertEquals(m + "月2日,上衣r1-12.5," + m + "月1日,头盔改-30.0,其他-7.5,", rows());
        assertTrue(dialog.isShowing());
        assertEquals("头盔", text(v, R.id.tv_type));
        assertEquals(String.format("%d-%02d-01 18:00", y, m), text(v, R.id.tv_date));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_remark).getVisibility());
        assertEquals("改", text(v, R.id.tv_remark));
        assertEquals(Color.parseColor("#41AA45"), ((TextView) v.findViewById(R.id.tv_price)).getCurrentTextColor());

        // Position 4 is now the 其他 bill. Moving it to the previous month takes it out of this
        // list, so its detail closes.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog = ShadowDialog.getLatestDialog();
        edit(dialog.findViewById(android.R.id.content), b -> moveTo(b, m == 1 ? y - 1 : y, m == 1 ? 12 : m - 1, 1));
        assertFalse(dialog.isShowing());
        assertEquals(m + "月2日,上衣r1-12.5," + m + "月1日,头盔改-30.0,", rows());
    }

    @Test
    public void zeroPriceBillIsARow() {
        add(y, m, 3, 9, 0, "手套", "", 1);
        click(R.id.ctv_bill_all);
        // A zero price still makes a row, shown as 0.0 with no sign, under a new day-3 header at
        // the top.
        assertTrue(rows().startsWith(m + "月3日,手套0.0,"));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("手套", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_type));
    }

    @Test
    public void billOfADeletedAccountIsDeleted() {
        PayWay bank = new PayWay();
        SPUtils.addPayWay(bank);
        add(y, m, 3, 9, -5, "手套", "", bank.getId());
        // The account is deleted after the bill is stored, so deleting the bill must work without
        // that account.
        SPUtils.deletePayWay(bank);
        click(R.id.ctv_bill_all);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(m + "月2日,头盔+30.0,上衣r1-12.5," + m + "月1日,其他-7.5,", rows());
    }

    @Test
    public void billDialogAndDelete() {
        double before = SPUtils.getPayWayById(1).getMoney();
        // Position 2 is the 9:00 上衣 expense on day 2; its detail shows the amount without a sign
        // and the account by name.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.findViewById(android.R.id.content);
        assertEquals("上衣", text(v, R.id.tv_type));
        assertEquals("￥ 12.5", text(v, R.id.tv_price));
        assertEquals("r1", text(v, R.id.tv_remark));
        assertEquals("现金", text(v, R.id.tv_pay_way));
        assertEquals(String.format("%d-%02d-02 09:00", y, m), text(v, R.id.tv_date));
        v.findViewById(R.id.iv_edit).performClick();
        assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        v.findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, MyApplication.mDBService.queryAll().size());
        assertEquals(m + "月2日,头盔+30.0," + m + "月1日,其他-7.5,", rows());
        activity.findViewById(R.id.tv_tab_bag).performClick();
        View bag = activity.getSupportFragmentManager().getFragments().get(2).requireView();
        bag.findViewById(R.id.iv_refresh).performClick();
        idle();
        // Deleting removes the row and refunds the expense, so cash, as shown on the bag tab after
        // a refresh, is 12.5 higher.
        assertEquals(String.valueOf(before + 12.5), text(bag, R.id.money_cash));
    }
}
