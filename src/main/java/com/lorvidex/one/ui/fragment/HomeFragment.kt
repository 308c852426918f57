/*
 * Home tab listing one month's bills grouped by day. initDateBills queries the selected month,
 * filters it by billType and rebuilds the shared bills list that the adapter shows. It also writes
 * the month's totals into the header views. The month arrows, date picker and all/in/out toggles
 * change calendar or billType and then rebuild. Tapping a row opens EditBillDialog for it. The
 * host drives refresh with action codes: 101 reloads, 102 reloads and re-syncs the open dialog,
 * and 104 reloads the user header.
 */
package com.lorvidex.one.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.haibin.calendarview.Calendar
import com.lorvidex.one.R
import com.lorvidex.one.common.CommonUtils
import com.lorvidex.one.common.DBUtils
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.data.Bill
import com.lorvidex.one.ui.BaseFragment
import com.lorvidex.one.ui.adapter.HomeBillAdapter
import com.lorvidex.one.ui.dialog.EditBillDialog
import com.lorvidex.one.ui.view.pinned.PinnedHeaderItemDecoration
import com.lorvidex.one.ui.view.pinned.PinnedHeaderRecyclerView
import com.xuexiang.xui.widget.imageview.RadiusImageView
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder
import com.xuexiang.xutil.data.DateUtils

import java.text.SimpleDateFormat

class HomeFragment : BaseFragment() {

    /**
     * Kept after showing so that refresh(102) can push updated bill data into the open dialog.
     */
    private var dialog: EditBillDialog? = null
    private var onEditPosition: Int = 0
    /**
     * Starts at the current date; only year and month drive the query, and day only presets the
     * date picker.
     */
    private val calendar: Calendar = CommonUtils.getNowCalendar()
    /**
     * initDateBills clears and refills this list rather than replacing it, then notifies the
     * adapter that was given it in initData.
     */
    private val bills = ArrayList<Bill>()
    private val adapter = HomeBillAdapter()
    /**
     * 0 shows all bills, 1 only income (price > 0), 2 only expenses (price <= 0).
     */
    private var billType = 0
    override fun onConfigView() {
        // Pushes the avatar down by the status bar height so it clears the status bar.
        val params = view?.findViewById<RadiusImageView>(R.id.iv_avatar)!!.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = getStatusHeight()
        view?.findViewById<RadiusImageView>(R.id.iv_avatar)!!.layoutParams = params
    }

    override fun initListener() {
        view?.findViewById<ImageView>(R.id.iv_date_down)!!.setOnClickListener {
            // Wraps across years: month 1 becomes 0, which resets to 12 and decrements the year.
            calendar.month = calendar.month - 1
            if (calendar.month < 1) {
                calendar.month = 12
                calendar.year = calendar.year - 1
            }
            initDateBills()
        }
        view?.findViewById<ImageView>(R.id.iv_date_up)!!.setOnClickListener {
            // Month 12 becomes 13, which resets to 1 and increments the year.
            calendar.month = calendar.month + 1
            if (calendar.month > 12) {
                calendar.month = 1
                calendar.year = calendar.year + 1
            }
            initDateBills()
        }

        // Each toggle checks itself, unchecks the other two, sets billType and rebuilds the list.
        view?.findViewById<CheckedTextView>(R.id.ctv_bill_all)!!.setOnClickListener {
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_all)!!.isChecked = true
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_in)!!.isChecked = false
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_out)!!.isChecked = false
            billType = 0
            initDateBills()
        }

        view?.findViewById<CheckedTextView>(R.id.ctv_bill_in)!!.setOnClickListener {
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_all)!!.isChecked = false
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_in)!!.isChecked = true
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_out)!!.isChecked = false
            billType = 1
            initDateBills()
        }

        view?.findViewById<CheckedTextView>(R.id.ctv_bill_out)!!.setOnClickListener {
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_all)!!.isChecked = false
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_in)!!.isChecked = false
            view?.findViewById<CheckedTextView>(R.id.ctv_bill_out)!!.isChecked = true
            billType = 2
            initDateBills()
        }

        adapter.setListener {
            // it indexes the flattened bills list, day header rows included. It is kept so
            // refresh(102) can find the same bill again.
            onEditPosition = it
            val arguments = Bundle()
            arguments.putSerializable("bill", bills[it])
            // The cast requires the fragment to be attached to an Activity.
            dialog = EditBillDialog(context as Activity, arguments)
            // After the dialog reports a change the month is reloaded; initDateBills already
            // notifies the adapter, so the second notify repeats it.
            dialog?.setListener {
                initDateBills()
                adapter.notifyDataSetChanged()
            }
            dialog?.show()
        }

        view?.findViewById<TextView>(R.id.tv_date)!!.setOnClickListener {
            val cal = java.util.Calendar.getInstance()
            // java.util.Calendar months are zero-based, hence month - 1, e.g. month 3 sets index
            // 2.
            cal[calendar.year, calendar.month - 1] = calendar.day
            // Only the first two flags are on, so the picker offers year and month; the picked day
            // is ignored and calendar.day stays unchanged.
            TimePickerBuilder(context) { date, _ ->
                val year = DateUtils.date2String(date, SimpleDateFormat("yyyy"))
                calendar.year = year.toInt()
                val month = DateUtils.date2String(date, SimpleDateFormat("MM"))
                calendar.month = month.toInt()
                initDateBills()
            }
                    .setDate(cal)
                    .setType(true, true, false, false, false, false)
                    .setTitleText("日期选择")
                    .build().show()
        }
        view?.findViewById<RadiusImageView>(R.id.iv_avatar)!!.setOnClickListener {
            // Hands index 3 to the host's listener.
            listener.select(3)
        }
    }

    override fun initData() {
        initUserData()
        initDateBills()
        // The adapter gets the list after the first fill; later rebuilds change the contents of
        // this same list.
        adapter.setData(bills)
        val rv = view?.findViewById<PinnedHeaderRecyclerView>(R.id.ph_rv_info)!!
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        rv.addItemDecoration(PinnedHeaderItemDecoration())
    }

    private fun initUserData() {
        val user = SPUtils.getUser(context)
        // Without a stored head bitmap the avatar keeps its layout image.
        if (user.head != null) {
            view?.findViewById<RadiusImageView>(R.id.iv_avatar)!!.setImageBitmap(user.head)
        }
        // A null name shows as "null的".
        view?.findViewById<TextView>(R.id.tv_user_name)!!.text = "${user?.name}的"
    }

    override fun refresh(action: Int) {
        super.refresh(action)
        when (action) {
            101 -> {
                initDateBills()
            }

            102 -> {
                // The id is captured before the reload, because rebuilding bills can shift
                // positions or drop the bill from the month.
                val id = bills.getOrNull(onEditPosition)?.id
                initDateBills()
                val arg = Bundle()
                // Finds the edited bill in the reloaded list by its id and pushes it back into the
                // open dialog; a bill moved out of this month hands null, which closes the dialog.
                onEditPosition = bills.indexOfFirst { it.id == id }
                arg.putSerializable("bill", bills.getOrNull(onEditPosition))
                // indexOfFirst gives -1 when the bill is no longer in this month's list.
                arg.putSerializable("index", onEditPosition)
                dialog?.setData(arg)
                dialog?.initData()
            }

            104 -> {
                initUserData()
            }

        }
    }

    private fun initDateBills() {
        val queryBills = DBUtils.queryBillsByMonth(calendar.year, calendar.month)
        val map = HashMap<Long, ArrayList<Bill>>()
        val billKey = ArrayList<Long>()
        // Totals cover the whole month whatever billType is, because they are summed before the
        // filter returns.
        var monthExpense = 0.0
        var monthIncome = 0.0
        // Group the month's bills by day; each group starts with a zero-price header bill
        queryBills.forEach {
            // A zero price takes the expense branch and adds nothing, but is still hidden when
            // billType is 1.
            if (it.price > 0) {
                monthIncome += it.price
                if (billType == 2) {
                    return@forEach
                }
            } else {
                // Subtracting a negative price keeps monthExpense positive, e.g. -25.5 adds 25.5.
                monthExpense -= it.price
                if (billType == 1) {
                    return@forEach
                }
            }
            // The group key is Bill.toString() parsed as a Long, so a non-numeric string would
            // throw NumberFormatException.
            var list = map[it.toString().toLong()]
            if (list == null) {
                list = ArrayList()
                // The header row is a bare Bill carrying only price 0 and the date of the group's
                // first bill.
                val bill = Bill()
                bill.price = 0.0
                bill.year = it.year
                bill.month = it.month
                bill.day = it.day
                list.add(bill)

                // billKey keeps first-seen order, since the HashMap has none, so day groups follow
                // the order the query returned.
                billKey.add(it.toString().toLong())
            }
            list.add(it)
            map[it.toString().toLong()] = list
        }
        // Cleared only after grouping, then refilled group by group: each header is followed by
        // its bills.
        bills.clear()
        billKey.forEach {
            val list = map[it] ?: return@forEach
            bills.addAll(list)
        }

        view?.findViewById<TextView>(R.id.tv_date)!!.text = "${calendar.year}年${calendar.month}月"
        // Totals print as raw Double text, e.g. income 100.0 and expense 25.5 show "￥ 25.5" and a
        // balance of ￥74.5.
        view?.findViewById<TextView>(R.id.tv_out_money)!!.text = "￥ $monthExpense"
        view?.findViewById<TextView>(R.id.tv_in_money)!!.text = "本月收入 $monthIncome"
        view?.findViewById<TextView>(R.id.tv_total)!!.text = "剩余预算: --\n本月结算: ￥${monthIncome - monthExpense}"

        // One notify covers the whole rebuild and the new totals.
        adapter.notifyDataSetChanged()
    }

    override fun getResId(): Int {
        return R.layout.fragment_home
    }
}
