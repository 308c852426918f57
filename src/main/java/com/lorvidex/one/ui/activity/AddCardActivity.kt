/*
 * The "action" extra picks the mode. The two add actions only set the new account's type, while
 * the edit action loads the passed account and fills the form. On save, the form is copied into
 * that account and the default flag is kept unique. The account is then added or replaced,
 * MyApplication's cached accounts are reloaded and RESULT_OK is returned.
 */
package com.lorvidex.one.ui.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lorvidex.one.MyApplication
import com.lorvidex.one.R
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.data.PayWay
import com.lorvidex.one.ui.BaseActivity

/** Adds a bank or credit account, or edits the one passed as "payWay". */
class AddCardActivity : BaseActivity() {

    private var payWay = PayWay()
    private var isEdit = false

    override fun initLayoutId(): Int = R.layout.activity_add_card

    override fun initData() {
        when (intent.getStringExtra("action")) {
            "action_add_bank_card" -> payWay.type = "银行卡"
            "action_add_credit_card" -> payWay.type = "信用卡"
            "action_edit_pay_way" -> {
                isEdit = true
                // The copy keeps the stored id, which editPayWay matches on.
                payWay = intent.getSerializableExtra("payWay") as PayWay
                findViewById<EditText>(R.id.et_name).setText(payWay.name)
                findViewById<EditText>(R.id.et_money).setText(payWay.money.toString())
                findViewById<CheckBox>(R.id.cb_default).isChecked = payWay.isDefault
            }
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_save).setOnClickListener {
            payWay.name = findViewById<EditText>(R.id.et_name).text.toString()
            // Blank or unparsable text saves a balance of 0.0.
            payWay.money = findViewById<EditText>(R.id.et_money).text.toString().toDoubleOrNull() ?: 0.0
            // The default can't be unticked on the account that holds it, so one is always set
            payWay.isDefault = payWay.isDefault || findViewById<CheckBox>(R.id.cb_default).isChecked
            // Keep a single default account
            if (payWay.isDefault) SPUtils.getAllPayWay(true).filter { it.isDefault && it.id != payWay.id }
                .forEach { it.isDefault = false; SPUtils.editPayWay(it) }
            // A new account still has id 0 at this point, so the loop above cleared every stored
            // default. addPayWay then gives the account its id.
            if (isEdit) SPUtils.editPayWay(payWay) else SPUtils.addPayWay(payWay)
            MyApplication.initCards()
            setResult(RESULT_OK)
            finish()
        }
    }
}
