/*
 * Edits an existing bill that arrives as the serializable "bill" intent extra, and saves it back
 * to the database with matching account balance changes. initData loads the bill into the views.
 * It turns a stored negative price into a positive displayed amount and records the original
 * account and signed price. The listeners from initListener change the in-memory bill and set
 * isEdited. editBill then reapplies the sign from billType, writes the bill and moves the price
 * difference between the old and new accounts.
 */
package com.lorvidex.one.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.haibin.calendarview.Calendar
import com.lorvidex.one.MyApplication
import com.lorvidex.one.R
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.data.Bill
import com.lorvidex.one.data.PayWay
import com.lorvidex.one.ui.BaseActivity
import com.lorvidex.one.ui.adapter.ShowMemberAdapter
import com.lorvidex.one.ui.dialog.AddRemarkDialog
import com.lorvidex.one.ui.dialog.ChoiceAccountDialog
import com.lorvidex.one.ui.dialog.ChoiceDateDialog
import com.lorvidex.one.ui.dialog.ChoiceMemberDialog
import com.xuexiang.xui.XUI
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import com.xuexiang.xutil.data.DateUtils
import com.xuexiang.xutil.tip.ToastUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs

class EditBillActivity : BaseActivity() {
    private var bill: Bill? = null
    /**
     * Account id of the bill as loaded. editBill compares it with the bill's current account_id to
     * tell whether the user moved the bill to another account.
     */
    private var oldAccountId: Long? = null
    /**
     * Signed price as stored before editing, so expenses are negative. Balance changes in editBill
     * are worked out against this value.
     */
    private var oldPrice = 0.0
    private var adapter: ShowMemberAdapter? = null
    /**
     * Order matters: selectType takes an index into this list, and the click handler maps
     * ctv_coat..ctv_moto to 0..5 in the order added below.
     */
    private val typesView = ArrayList<CheckedTextView>()
    /**
     * Account currently chosen for the bill. It may be null if no account with the bill's id is
     * found. editBill later reuses it for the old account.
     */
    private var payWay: PayWay? = null
    /**
     * Decides the sign applied on save. A zero stored price loads as expense, because only price >
     * 0 selects income.
     */
    private var billType = 2 // 1为收入，2为支出

    /**
     * Set by every edit listener. While true, the back button asks before closing.
     */
    private var isEdited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        XUI.initTheme(this)
        super.onCreate(savedInstanceState)
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_edit_bill
    }

    override fun initFullScreen(): Boolean {
        return false
    }

    override fun initData() {
        setStatusBarColor(R.color.green)
        setBarTextColorIsDark(true)

        // The cast assumes rl_top sits in a LinearLayout. The top margin equal to the status bar
        // height keeps the bar's content below the status bar.
        val params = findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_top).layoutParams = params
        // Without a bill there is nothing to edit, so the screen closes at once and no views or
        // listeners are set up from it.
        bill = intent.getSerializableExtra("bill") as Bill?
        if (bill == null) {
            finish()
            return
        }
        typesView.add(findViewById(R.id.ctv_coat))
        typesView.add(findViewById(R.id.ctv_helmet))
        typesView.add(findViewById(R.id.ctv_gloves))
        typesView.add(findViewById(R.id.ctv_pants))
        typesView.add(findViewById(R.id.ctv_other))
        typesView.add(findViewById(R.id.ctv_moto))

        // Looked up before account_id can change, so payWay starts as the bill's own account, or
        // null if that id is not found.
        payWay = SPUtils.getPayWayById(bill!!.account_id)
        oldAccountId = bill!!.account_id
        if (!TextUtils.isEmpty(bill!!.remark)) {
            findViewById<TextView>(R.id.remark).text = bill!!.remark
        }
        oldPrice = bill!!.price
        if (bill!!.price > 0) {
            findViewById<RadioButton>(R.id.rb_in).isChecked = true
            billType = 1
            findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#FF5252"))
        } else {
            findViewById<RadioButton>(R.id.rb_out).isChecked = true
            billType = 2
            findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#41AA45"))
            // Expenses are stored negative but shown and edited as positive. For example, -50.0
            // becomes 50.0 here, and editBill makes it negative again when billType is 2.
            bill?.price = 0 - bill!!.price
        }

        findViewById<TextView>(R.id.tv_price).text = (" ￥" + bill?.price)

        findViewById<TextView>(R.id.tv_date).text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(bill!!.date)
        // Seeds the date dialog so it opens on the bill's current day.
        calendar.year = bill!!.year
        calendar.month = bill!!.month
        calendar.day = bill!!.day
        val members = returnMemberArray()
        adapter = ShowMemberAdapter(members)
        findViewById<RecyclerView>(R.id.rv_info_member).layoutManager = StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rv_info_member).adapter = adapter
        // An empty member string gives an empty list, so the member strip is hidden.
        if (members.size == 0) {
            findViewById<RecyclerView>(R.id.rv_info_member).visibility = View.GONE
        }
        if (payWay != null) {
            // Bank and credit cards get the account name joined to the type as their label. Other
            // accounts show only the type. With no account found, the label stored in the bill is
            // kept.
            if (payWay!!.type == "银行卡" || payWay!!.type == "信用卡") {
                bill?.account_name = payWay!!.name + payWay!!.type
                findViewById<TextView>(R.id.tv_pay_way).text = bill?.account_name
            } else {
                bill?.account_name = payWay!!.type
                findViewById<TextView>(R.id.tv_pay_way).text = bill?.account_name
            }
        } else {
            findViewById<TextView>(R.id.tv_pay_way).text = bill?.account_name
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {

        // Leaving with unsaved edits needs confirmation from the user. The dialog can't be
        // cancelled by tapping outside it.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (isEdited) {
                AlertDialog.Builder(this)
                        .setMessage("正在编辑的内容还未保存，是否退出?")
                        .setPositiveButton("是") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.setNegativeButton("否") { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                        }.setCancelable(false)
                        .show().also {
                            it.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"))
                            it.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"))
                        }
            } else {
                finish()
            }

        }
        for (i in typesView) {
            i.setOnClickListener {
                isEdited = true
                when (it.id) {
                    R.id.ctv_coat -> selectType(0)
                    R.id.ctv_helmet -> selectType(1)
                    R.id.ctv_gloves -> selectType(2)
                    R.id.ctv_pants -> selectType(3)
                    R.id.ctv_other -> selectType(4)
                    R.id.ctv_moto -> selectType(5)
                    else -> {
                    }
                }
            }
        }
        // Only the colour and billType change here. The price keeps its positive value until
        // editBill applies the sign.
        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, id ->
            isEdited = true
            when (id) {
                R.id.rb_out -> {
                    billType = 2
                    findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#41AA45"))
                }
                R.id.rb_in -> {
                    billType = 1
                    findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#FF5252"))
                }
                else -> {
                }
            }
        }


        findViewById<TextView>(R.id.tv_price).setOnClickListener {
            // Prefilled with the positive amount shown on screen. The input type allows decimals
            // but no minus sign.
            MaterialDialog.Builder(getContext())
                    .title("请输入账单金额")
                    .inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .input("请输入金额", bill!!.price.toString(), false) { _, _ -> }
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive { dialog: MaterialDialog, _: DialogAction? ->
                        KeyboardUtils.hideSoftInput(dialog)
                        dialog.dismiss()
                        // Input that is not a number is refused like a value <= 0. The dialog is
                        // already dismissed, so a rejected value leaves the bill unchanged.
                        val i = dialog.inputEditText!!.text.toString().toDoubleOrNull()
                        if (i == null || i <= 0) {
                            ToastUtils.toast("请输入大于0的金额")
                            return@onPositive
                        }
                        isEdited = true
                        val p = abs(i)
                        findViewById<TextView>(R.id.tv_price).text = (" ￥" + p)
                        bill!!.price = p
                    }
                    .onNegative { dialog: MaterialDialog, _: DialogAction? ->
                        KeyboardUtils.hideSoftInput(dialog)
                        dialog.dismiss()
                    }.cancelable(false)
                    .show()
        }
        // The current remark is passed in so the dialog can start from it. The listener writes the
        // returned text into both the bill and the view.
        findViewById<TextView>(R.id.remark).setOnClickListener {
            val args = Bundle()
            args.putString("remark", bill!!.remark)
            val remarkDialog = AddRemarkDialog(this, args)
            remarkDialog.setListener { remark: String ->
                isEdited = true
                bill!!.remark = remark
                findViewById<TextView>(R.id.remark).text = remark
            }
            remarkDialog.show()
        }
        findViewById<TextView>(R.id.tv_date).setOnClickListener {
            val args = Bundle()
            args.putSerializable("calendar", calendar)
            val timeDialog = ChoiceDateDialog(this, args)
            // The chosen calendar replaces the field, so a later opening of the dialog starts on
            // the newly picked day.
            timeDialog.setListener { calendar: Calendar ->
                isEdited = true
                this.calendar = calendar
                bill!!.year = calendar.year
                bill!!.month = calendar.month
                bill!!.day = calendar.day
                // The dialog gives only a day, so the time of day becomes the current clock time
                // rather than the bill's original time.
                @SuppressLint("SimpleDateFormat") val time = SimpleDateFormat("HH:mm").format(Date())
                // Month and day are joined without zero padding. SimpleDateFormat's numeric
                // parsing still reads one-digit fields, so the pattern matches.
                bill!!.date = DateUtils.string2Millis(
                        bill!!.year.toString() + "-" + bill!!.month + "-" + bill!!.day + " "
                                + time, SimpleDateFormat("yyyy-MM-dd HH:mm"))
                findViewById<TextView>(R.id.tv_date).text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(bill!!.date)
            }
            timeDialog.show()
        }
        // Taps outside the member list open the member dialog at index 0. A tap on an item passes
        // that item's position instead.
        findViewById<TextView>(R.id.tv_none_member).setOnClickListener { setMembers(bill!!.members, 0) }
        findViewById<RecyclerView>(R.id.rv_info_member).setOnClickListener { setMembers(bill!!.members, 0) }
        if (adapter != null) {
            adapter!!.setListener { p: Int -> setMembers(bill!!.members, p) }
        }
        findViewById<TextView>(R.id.tv_pay_way).setOnClickListener {
            val dialog = ChoiceAccountDialog(this)
            // The toast and label show "name-type", while account_name stores name and type with
            // no separator, the same form initData builds.
            dialog.setListener { payWay ->
                isEdited = true
                this.payWay = payWay
                val msg: String
                if (payWay.type == "银行卡" || payWay.type == "信用卡") {
                    msg = payWay.name + "-" + payWay.type
                    bill!!.account_name = payWay.name + payWay.type
                } else {
                    msg = payWay.type
                    bill!!.account_name = payWay.type
                }
                ToastUtils.toast("已选择:$msg")
                findViewById<TextView>(R.id.tv_pay_way).text = msg
                // Changing account_id is what sends editBill into the account-change branch.
                bill!!.account_id = payWay.id
            }
            dialog.show()
        }


        findViewById<TextView>(R.id.tv_sure).setOnClickListener { editBill() }
    }

    /**
     * Holds the day shown by the date dialog. It is filled from the bill in initData and replaced
     * by each date choice.
     */
    private var calendar = Calendar()
    /**
     * Opens the member dialog on the "|"-joined member string at the given index. The result
     * replaces bill.members and switches between the list and the "no members" text.
     */
    private fun setMembers(members: String, position: Int) {
        val args = Bundle()
        args.putString("members", members)
        args.putInt("index", position)
        val memberDialog = ChoiceMemberDialog(this, args)
        memberDialog.setListener { newMembers ->
            isEdited = true
            bill?.members = newMembers
            // A non-empty result is split again by returnMemberArray, so the adapter always shows
            // the same members that are stored in the bill.
            if (newMembers.isNotEmpty()) {
                adapter?.setMembers(this.returnMemberArray())
                adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.rv_info_member).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_none_member).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.rv_info_member).visibility = View.GONE
                findViewById<TextView>(R.id.tv_none_member).visibility = View.VISIBLE
            }
        }
        memberDialog.show()
    }

    /**
     * Single choice: every type view is unchecked before the target is checked. The bill's type is
     * the visible label text of the chosen view.
     */
    private fun selectType(targetPosition: Int) {
        for (i in 0..typesView.size - 1) {
            typesView[i].isChecked = false
        }
        bill?.type = typesView[targetPosition].text.toString()
        typesView[targetPosition].isChecked = true
    }

    /**
     * Splits the stored member string on "|". For example, "A|B" gives ["A", "B"], and an empty
     * string gives an empty list.
     */
    private fun returnMemberArray(): ArrayList<String> {
        val textMember = ArrayList<String>()
        if (bill!!.members?.isNotEmpty()!!) {
            val members = bill!!.members?.split("|")
            textMember.addAll(members!!)
        }
        return textMember
    }

    /**
     * Saving needs a confirmation. After the dialog is confirmed, cards are reinitialised,
     * RESULT_OK is set and the screen closes whatever updateData returned. Balances change only
     * when it reports more than zero updated rows.
     */
    private fun editBill() {
        AlertDialog.Builder(this)
                .setMessage("确认保存修改?")
                .setPositiveButton("确认") { dialog, _ ->
                    dialog.dismiss()
                    // Income keeps the positive entered value. Expense becomes negative, the same
                    // sign convention the stored bills use.
                    if (billType == 2) {
                        bill?.price = 0 - abs(bill!!.price)
                    }
                    // Signed change for the same account. For example, an expense edited from
                    // -50.0 to -30.0 gives dif 20.0, which the else branch adds back to the
                    // balance.
                    val dif = bill!!.price - oldPrice
                    if (MyApplication.mDBService.updateData(bill) > 0) {
                        ToastUtils.toast("保存成功")
                        val newAccountId = bill!!.account_id
                        // 更换了账户：新账户计入本账单金额，原账户扣除旧金额
                        if (oldAccountId == null || newAccountId != oldAccountId) {
                            // The new account receives the full signed new price, and the old
                            // account gives back its full signed old price. For example, a -50.0
                            // expense moved as -30.0 takes 30.0 from the new account and returns
                            // 50.0 to the old account.
                            payWay!!.money += bill!!.price
                            SPUtils.editPayWay(payWay)
                            // payWay is now the old account, so the new account must be saved
                            // before this line. A deleted old account has no balance to adjust.
                            payWay = SPUtils.getPayWayById(oldAccountId!!)
                            if (payWay != null) {
                                payWay!!.money -= oldPrice
                                SPUtils.editPayWay(payWay)
                            }
                        } else if (payWay != null) {
                            // Same account: only the difference is applied, so the bill's amount
                            // is counted in the balance once.
                            payWay!!.money += dif
                            SPUtils.editPayWay(payWay)
                        }

                    }
                    MyApplication.initCards()
                    setResult(RESULT_OK)
                    finish()
                }.setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }.setCancelable(false)
                .show().also {
                    it.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"))
                    it.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"))
                }
    }
}
