/*
 * Drives a wallet screen that lists the fixed accounts held on MyApplication, the bank and credit
 * card lists loaded from SPUtils into two PayWayAdapter instances, and income, expense and balance
 * totals. initData rebuilds every figure and list; it runs from refresh, from the refresh icon and
 * after a delete. initListener dereferences bankAdapter and creditAdapter with !!, so initAccount
 * (reached through initData) must have created them before initListener runs. Edit mode, switched
 * by initEdit, turns row clicks into selection toggles; the confirm button then deletes the
 * selected cards through SPUtils.
 */
package com.lorvidex.one.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvidex.one.MyApplication
import com.lorvidex.one.R
import com.lorvidex.one.common.CommonUtils
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.data.Bill
import com.lorvidex.one.data.PayWay
import com.lorvidex.one.ui.BaseFragment
import com.lorvidex.one.ui.activity.AddCardActivity
import com.lorvidex.one.ui.adapter.PayWayAdapter
import com.lorvidex.one.ui.view.AddPopup
import com.xuexiang.xui.XUI
import com.xuexiang.xutil.tip.ToastUtils
import java.util.ArrayList

class BagFragment : BaseFragment() {

    /**
     * Stays null until the first initAccount call creates it; later reloads swap its list rather
     * than replace the adapter, so the click listener set in initListener stays attached.
     */
    private var bankAdapter: PayWayAdapter? = null
    private var creditAdapter: PayWayAdapter? = null
    /**
     * True while the bank section is expanded; each header click reads it to pick collapse or
     * expand, then flips it.
     */
    private var bankExpand = true
    private var creditExpand = true
    /**
     * True while the three totals are shown as plain text; the eye icon flips it and then re-masks
     * or unmasks them.
     */
    private var visible = true

    /**
     * Pushes the top bar down by statusHeight so it sits below the status bar; the cast assumes
     * rl_top's parent is a LinearLayout and throws ClassCastException otherwise.
     */
    override fun onConfigView() {
        val params: LinearLayout.LayoutParams =
            requireView().findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayout.LayoutParams
        params.topMargin = statusHeight
        requireView().findViewById<RelativeLayout>(R.id.rl_top).layoutParams = params
    }

    override fun refresh(action: Int) {
        super.refresh(action)
        // Codes 100 and 103 match the request codes used by jumpToAdd and jumpToEdit; all four
        // listed codes do the same full reload, and any other code reaches only super.refresh.
        when (action) {
            100, 103 -> {
                initData()
            }
            101, 102 -> {
                initData()
            }
        }
    }

    override fun initListener() {
        // Converted from dp once and captured by the listeners below: addMargin goes to the popup,
        // downMargin pads the arrow when collapsed and upMargin when expanded.
        val addMargin = CommonUtils.dipToPx(activity, 110f)
        val downMargin = CommonUtils.dipToPx(activity, 19f)
        val upMargin = CommonUtils.dipToPx(activity, 21.5f)
        requireView().findViewById<View>(R.id.iv_edit).setOnClickListener { initEdit(true) }
        requireView().findViewById<View>(R.id.tv_cancel).setOnClickListener { initEdit(false) }
        // The popup has two entries: index 0 opens the bank card form and any other index opens
        // the credit card form.
        requireView().findViewById<View>(R.id.iv_add).setOnClickListener { v ->
            val popup = AddPopup(
                getContext(), arrayOf("储蓄账户", "信用卡")
            )
                .create(addMargin) { adapterView, view, i ->
                    if (i == 0) {
                        jumpToAdd("action_add_bank_card")
                    } else {
                        jumpToAdd("action_add_credit_card")
                    }
                }
                .setHasDivider(true)
            popup.showDown(v)
        }
        requireView().findViewById<View>(R.id.iv_refresh).setOnClickListener {
            // initData ends in initBillData, which dismisses this dialog 300 ms later.
            showLoadingDialog("加载中...")
            initData()
        }
        // Only the three totals are masked; per-account and per-section amounts stay readable.
        requireView().findViewById<View>(R.id.iv_show).setOnClickListener {
            visible = !visible
            if (visible) {
                requireView().findViewById<ImageView>(R.id.iv_show).setImageDrawable(
                    resources.getDrawable(R.drawable.visible)
                )
                requireView().findViewById<TextView>(R.id.out_money).transformationMethod =
                    HideReturnsTransformationMethod
                        .getInstance()
                requireView().findViewById<TextView>(R.id.in_money).transformationMethod =
                    HideReturnsTransformationMethod
                        .getInstance()
                requireView().findViewById<TextView>(R.id.all_money).transformationMethod =
                    HideReturnsTransformationMethod
                        .getInstance()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_show).setImageDrawable(
                    resources.getDrawable(R.drawable.invisible)
                )
                requireView().findViewById<TextView>(R.id.out_money).transformationMethod =
                    PasswordTransformationMethod
                        .getInstance()
                requireView().findViewById<TextView>(R.id.in_money).transformationMethod =
                    PasswordTransformationMethod
                        .getInstance()
                requireView().findViewById<TextView>(R.id.all_money).transformationMethod =
                    PasswordTransformationMethod
                        .getInstance()
            }
        }
        // Selections are gathered from both adapters into one list so one confirmation covers bank
        // and credit cards together.
        requireView().findViewById<View>(R.id.tv_sure).setOnClickListener {
            val selectAccount = ArrayList<PayWay>()
            for (i in bankAdapter!!.payWays) {
                if (i.isSelect) {
                    selectAccount.add(i)
                }
            }
            for (i in creditAdapter!!.payWays) {
                if (i.isSelect) {
                    selectAccount.add(i)
                }
            }
            if (selectAccount.size > 0) {
                val alertDialog = AlertDialog.Builder(activity)
                    .setMessage("是否删除所选账户?").setPositiveButton(
                        "是"
                    ) { dialog, _ ->
                        for (payWay in selectAccount) {
                            // Only a delete that SPUtils reports as successful touches the lists;
                            // a failed one is skipped silently and the loop continues.
                            val success = SPUtils.deletePayWay(payWay)
                            if (success) {
                                // If the deleted card was the default account, cash is made
                                // default and saved, so a default still exists afterwards.
                                if (payWay.isDefault) {
                                    MyApplication.cash.isDefault = true
                                    SPUtils.editPayWay(MyApplication.cash)
                                }
                                // A type equal to the bank card literal goes to bankAdapter; every
                                // other type is treated as a credit card.
                                val adapter: PayWayAdapter =
                                    if (payWay.type == "银行卡") bankAdapter!! else creditAdapter!!
                                // The index is read before remove so notifyItemRemoved gets the
                                // old position; after removal indexOf would return -1.
                                val p: Int = adapter.payWays.indexOf(payWay)
                                adapter.payWays.remove(payWay)
                                adapter.notifyItemRemoved(p)
                            }
                        }
                        ToastUtils.toast("删除完成")
                        // Leaving edit mode clears select mode on both adapters, and initData then
                        // reloads both lists from SPUtils, replacing the rows removed above.
                        initEdit(false)
                        initData()
                        dialog.dismiss()
                    }
                    .setNegativeButton("否") { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false).show()
                // getButton is called after show() because the dialog's buttons only exist once it
                // has been shown; before that it returns null.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(Color.parseColor("#333333"))
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(Color.parseColor("#333333"))
            } else {
                ToastUtils.toast("您还未选择账户")
            }
        }
        requireView().findViewById<View>(R.id.ll_bank_card).setOnClickListener {
            // With bankExpand true the section collapses: right arrow, downMargin padding and a
            // hidden description; otherwise it expands with the down arrow and upMargin padding.
            if (bankExpand) {
                requireView().findViewById<View>(R.id.iv_expand_bank_card)
                    .setPadding(0, downMargin, 0, downMargin)
                requireView().findViewById<ImageView>(R.id.iv_expand_bank_card).setImageDrawable(
                    context!!.getDrawable(R.drawable.right)
                )
                requireView().findViewById<View>(R.id.ll_bank_desc).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_expand_bank_card).setImageDrawable(
                    context!!.getDrawable(R.drawable.ic_arrowdown)
                )
                requireView().findViewById<View>(R.id.iv_expand_bank_card)
                    .setPadding(0, upMargin, 0, upMargin)
                requireView().findViewById<View>(R.id.ll_bank_desc).visibility = View.VISIBLE
            }
            bankExpand = !bankExpand
        }
        requireView().findViewById<View>(R.id.ll_credit_card).setOnClickListener {
            // Same collapse and expand logic as the bank header, driven by creditExpand.
            if (creditExpand) {
                requireView().findViewById<View>(R.id.iv_expand_credit_card)
                    .setPadding(0, downMargin, 0, downMargin)
                requireView().findViewById<ImageView>(R.id.iv_expand_credit_card).setImageDrawable(
                    context!!.getDrawable(R.drawable.right)
                )
                requireView().findViewById<View>(R.id.ll_credit_desc).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_expand_credit_card).setImageDrawable(
                    context!!.getDrawable(R.drawable.ic_arrowdown)
                )
                requireView().findViewById<View>(R.id.iv_expand_credit_card)
                    .setPadding(0, upMargin, 0, upMargin)
                requireView().findViewById<View>(R.id.ll_credit_desc).visibility = View.VISIBLE
            }
            creditExpand = !creditExpand
        }
        // In select mode a row click toggles that row's isSelect and redraws only that row;
        // outside it the click opens the editor for that card.
        bankAdapter!!.setListener { i: Int ->
            if (bankAdapter!!.isOnSelect) {
                bankAdapter!!.payWays[i].isSelect = !bankAdapter!!.payWays[i].isSelect
                bankAdapter!!.notifyItemChanged(i)
            } else {
                jumpToEdit(bankAdapter!!.payWays[i])
            }
        }
        creditAdapter!!.setListener { i: Int ->
            if (creditAdapter!!.isOnSelect) {
                creditAdapter!!.payWays[i].isSelect = !creditAdapter!!.payWays[i].isSelect
                creditAdapter!!.notifyItemChanged(i)
            } else {
                jumpToEdit(creditAdapter!!.payWays[i])
            }
        }
        requireView().findViewById<View>(R.id.tv_add_bank_card)
            .setOnClickListener { jumpToAdd("action_add_bank_card") }
        requireView().findViewById<View>(R.id.tv_add_credit_card)
            .setOnClickListener { jumpToAdd("action_add_credit_card") }
        // The fixed accounts are not in any adapter, so each row opens the editor directly with
        // its MyApplication object.
        requireView().findViewById<View>(R.id.ll_cash)
            .setOnClickListener { jumpToEdit(MyApplication.cash) }
        requireView().findViewById<View>(R.id.ll_wechat)
            .setOnClickListener { jumpToEdit(MyApplication.wechat) }
        requireView().findViewById<View>(R.id.ll_alipay)
            .setOnClickListener { jumpToEdit(MyApplication.alipay) }
        requireView().findViewById<View>(R.id.ll_hb)
            .setOnClickListener { jumpToEdit(MyApplication.hb) }
        requireView().findViewById<View>(R.id.ll_jb)
            .setOnClickListener { jumpToEdit(MyApplication.jb) }
        requireView().findViewById<View>(R.id.ll_jd)
            .setOnClickListener { jumpToEdit(MyApplication.jd) }
    }

    override fun initData() {
        XUI.initTheme(activity)
        // Every default badge is hidden first so that at most one reappears below, even if the
        // default moved since the last load.
        requireView().findViewById<View>(R.id.cash_default).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.wechat_default).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.alipay_default).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.hb_default).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.jb_default).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.jd_default).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.money_cash).text =
            MyApplication.cash.money.toString()
        // Every fixed account but cash is added here; cash has its own field.
        val sum = MyApplication.wechat.money +
            MyApplication.alipay.money + MyApplication.hb.money + MyApplication.jb.money + MyApplication.jd.money
        requireView().findViewById<TextView>(R.id.money_other).text =
            sum.toString()
        // The chain stops at the first flagged account in this fixed order, so cash wins if
        // several are flagged; if none of these is default, no badge is shown here.
        if (MyApplication.cash.isDefault) {
            requireView().findViewById<View>(R.id.cash_default).visibility = View.VISIBLE
        } else if (MyApplication.wechat.isDefault) {
            requireView().findViewById<View>(R.id.wechat_default).visibility = View.VISIBLE
        } else if (MyApplication.alipay.isDefault) {
            requireView().findViewById<View>(R.id.alipay_default).visibility = View.VISIBLE
        } else if (MyApplication.hb.isDefault) {
            requireView().findViewById<View>(R.id.hb_default).visibility = View.VISIBLE
        } else if (MyApplication.jb.isDefault) {
            requireView().findViewById<View>(R.id.jb_default).visibility = View.VISIBLE
        } else if (MyApplication.jd.isDefault) {
            requireView().findViewById<View>(R.id.jd_default).visibility = View.VISIBLE
        }
        initAccount()
        initBillData()
    }

    /**
     * Request code 103 matches refresh's reload case; the result is started on the host activity,
     * not on this fragment.
     */
    private fun jumpToEdit(payWay: PayWay) {
        val intent = Intent(activity, AddCardActivity::class.java)
        intent.putExtra("action", "action_edit_pay_way")
        intent.putExtra("payWay", payWay)
        requireActivity().startActivityForResult(intent, 103)
    }

    /**
     * Request code 100 is shared by both add actions; the action extra tells AddCardActivity
     * whether a bank or credit card is being added.
     */
    private fun jumpToAdd(action: String) {
        val intent = Intent(activity, AddCardActivity::class.java)
        intent.putExtra("action", action)
        requireActivity().startActivityForResult(intent, 100)
    }

    /**
     * Switches both adapters and the toolbar together; true shows cancel and confirm and hides
     * edit and add, false does the reverse and restores the wallet title.
     */
    private fun initEdit(isOnEdit: Boolean) {
        if (isOnEdit) {
            bankAdapter!!.setOnSelect(true)
            creditAdapter!!.setOnSelect(true)
            requireView().findViewById<View>(R.id.tv_cancel).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tv_sure).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_edit).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.iv_add).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_title).text =
                "编辑账户"
        } else {
            bankAdapter!!.setOnSelect(false)
            creditAdapter!!.setOnSelect(false)
            requireView().findViewById<View>(R.id.iv_edit).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_add).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tv_cancel).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.tv_sure).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_title).text =
                "我的钱包"
        }
    }

    private fun initBillData() {
        // The balance is the sum of every pay way returned by getAllPayWay(true), not of the
        // section totals shown in initAccount.
        var count = 0.0
        for (payWay in SPUtils.getAllPayWay(true)) {
            count += payWay.money
        }

        var expense = 0.0
        var income = 0.0
        val allBill: MutableList<Bill> = MyApplication.mDBService.queryAll()
        // A price above zero counts as income. Zero or a negative price goes to expense, so expense
        // stays zero or negative. Prices 50, -20 and -5 give income = 50.0 and expense = -25.0,
        // shown as 25.0.
        for (bill in allBill) {
            if (bill.price > 0) {
                income += bill.price
            } else {
                expense += bill.price
            }
        }
        // Expense is negated for display, so an expense total of -25.0 shows as 25.0.
        requireView().findViewById<TextView>(R.id.out_money)
            .text = (0 - expense).toString()
        requireView().findViewById<TextView>(R.id.in_money)
            .text = income.toString()
        requireView().findViewById<TextView>(R.id.all_money)
            .text = count.toString()
        // A balance of zero or more is drawn in red and a negative balance in green; a balance of
        // exactly 0.0 is red.
        if (count >= 0) {
            requireView().findViewById<TextView>(R.id.all_money)
                .setTextColor(Color.parseColor("#FF5252"))
        } else {
            requireView().findViewById<TextView>(R.id.all_money)
                .setTextColor(Color.parseColor("#41AA45"))
        }
        // The delay keeps a loading dialog from the refresh icon up for 300 ms; this runs on every
        // reload, including ones that showed no dialog.
        Handler().postDelayed({ dismissLoadingDialog() }, 300)
    }

    /**
     * The first call sets up each RecyclerView with a layout manager and a new adapter; later
     * calls only replace payWays and call notifyDataSetChanged.
     */
    private fun initAccount() {
        if (bankAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.rv_info_card_bank).layoutManager =
                LinearLayoutManager(context)
            bankAdapter =
                PayWayAdapter(SPUtils.getBankWay())
            requireView().findViewById<RecyclerView>(R.id.rv_info_card_bank).adapter =
                bankAdapter
        } else {
            bankAdapter!!.payWays = SPUtils.getBankWay()
            bankAdapter!!.notifyDataSetChanged()
        }
        var bankSum = 0.0
        // An empty list shows the placeholder, hides the RecyclerView and leaves the section total
        // at 0.0.
        if (bankAdapter!!.payWays.size == 0) {
            requireView().findViewById<View>(R.id.ll_bank_empty).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.rv_info_card_bank).visibility = View.GONE
        } else {
            for (payWay in bankAdapter!!.payWays) {
                bankSum += payWay.money
            }
            requireView().findViewById<View>(R.id.ll_bank_empty).visibility = View.GONE
            requireView().findViewById<View>(R.id.rv_info_card_bank).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.money_bank_card)
            .text = bankSum.toString()
        // Declared before the adapter setup but only filled when the credit list is not empty, as
        // with bankSum.
        var creditSum = 0.0
        if (creditAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.rv_info_card_credit).layoutManager =
                LinearLayoutManager(context)
            creditAdapter =
                PayWayAdapter(SPUtils.getCreditWay())
            requireView().findViewById<RecyclerView>(R.id.rv_info_card_credit).adapter =
                creditAdapter
        } else {
            creditAdapter!!.payWays = SPUtils.getCreditWay()
            creditAdapter!!.notifyDataSetChanged()
        }
        if (creditAdapter!!.payWays.size == 0) {
            requireView().findViewById<View>(R.id.ll_credit_empty).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.rv_info_card_credit).visibility = View.GONE
        } else {
            for (payWay in creditAdapter!!.payWays) {
                creditSum += payWay.money
            }
            requireView().findViewById<View>(R.id.ll_credit_empty).visibility = View.GONE
            requireView().findViewById<View>(R.id.rv_info_card_credit).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.money_credit_card)
            .text = creditSum.toString()
    }

    /**
     * The layout inflated for this fragment, which must contain every view id looked up above.
     */
    override fun getResId(): Int = R.layout.fragment_bag
}
