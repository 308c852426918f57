/*
 * Shows the app version from the build configuration after a label, and closes when the back icon
 * is tapped.
 */
package com.lorvidex.one.ui.activity

import android.widget.ImageView
import android.widget.TextView

import com.lorvidex.one.BuildConfig
import com.lorvidex.one.R
import com.lorvidex.one.ui.BaseActivity

class AboutActivity : BaseActivity() {
    override fun initLayoutId() = R.layout.activity_about

    override fun initData() {
        findViewById<TextView>(R.id.tv_version).text = "版本 " + BuildConfig.VERSION_NAME
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
