/*
 * Hosts the four tab pages and the add button. The pages are added once and switched by showing
 * one and hiding the rest; each tab view has the same index as its page. The add button opens
 * EditBillActivity with a prefilled bill. Any RESULT_OK that comes back is passed to every page's
 * refresh with its request code.
 */
package com.lorvidex.one.ui.activity

import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import com.lorvidex.one.R
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.common.StatusBarUtil
import com.lorvidex.one.data.Bill
import com.lorvidex.one.ui.BaseActivity
import com.lorvidex.one.ui.BaseFragment
import com.lorvidex.one.ui.fragment.BagFragment
import com.lorvidex.one.ui.fragment.HomeFragment
import com.lorvidex.one.ui.fragment.MineFragment
import com.lorvidex.one.ui.fragment.StatisFragment

import java.util.Calendar

class MainActivity : BaseActivity(), BaseFragment.OnFragmentListener {
    // All four are added at start and only hidden, so each can refresh
    private val fragments = arrayOf(HomeFragment(), StatisFragment(), BagFragment(), MineFragment())
    private lateinit var tabs: List<TextView>

    override fun initLayoutId() = R.layout.activity_main

    override fun initData() {
        StatusBarUtil.transparencyBar(this)
        // The order matches fragments, so a tab's index is its page's index.
        tabs = listOf(R.id.tv_tab_home, R.id.tv_tab_statis, R.id.tv_tab_bag, R.id.tv_tab_mine).map { findViewById(it) }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.add(R.id.fl_content, it) }
        transaction.commit()
        // This runs after the add transaction is committed, so the pages are already queued when
        // one is shown.
        select(0)
    }

    override fun initListener() {
        // tabs is set in initData, which BaseActivity runs first.
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { select(i) } }
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            // A new bill of today on the default account
            val now = Calendar.getInstance()
            // The id stays 0, so saving creates a new row.
            val bill = Bill()
            bill.date = now.timeInMillis
            bill.year = now[Calendar.YEAR]
            bill.month = now[Calendar.MONTH] + 1
            bill.day = now[Calendar.DAY_OF_MONTH]
            bill.price = 0.0
            bill.type = "其他"
            bill.remark = ""
            bill.members = ""
            SPUtils.getAllPayWay(true).firstOrNull { it.isDefault }?.let {
                bill.account_id = it.id
                // Bank and credit cards show their name plus type, and the fixed accounts their
                // type alone. If there is no default account, both fields stay unset.
                bill.account_name = if (it.type == "银行卡" || it.type == "信用卡") it.name + it.type else it.type
            }
            // 101 is the action that every page's refresh receives.
            startActivityForResult(Intent(this, EditBillActivity::class.java).putExtra("bill", bill), 101)
        }
    }

    /**
     * Also serves the pages through OnFragmentListener, so a page can switch tabs.
     */
    override fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, f -> if (i == index) transaction.show(f) else transaction.hide(f) }
        transaction.commit()
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) getColor(R.color.green) else Color.GRAY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every tab reloads what the request code concerns
        if (resultCode == RESULT_OK) fragments.forEach { it.refresh(requestCode) }
    }
}
