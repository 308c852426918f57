/*
 * Shows the stored head picture, or the default one, and asks the caller for a new picture by
 * returning RESULT_OK from the change button.
 */
package com.lorvidex.one.ui.activity

import android.widget.Button
import android.widget.ImageView

import com.lorvidex.one.R
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.ui.BaseActivity

class HeadActivity : BaseActivity() {
    override fun initLayoutId() = R.layout.activity_head

    override fun initData() {
        // getUser decodes the Base64 picture each time it is called.
        findViewById<ImageView>(R.id.iv_head).setImageBitmap(SPUtils.getUser(this).head)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // RESULT_OK asks PersonalActivity for a new picture
        findViewById<Button>(R.id.btn_change).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
