/*
 * Shows a title and loads the "url" extra in a WebView.
 */
package com.lorvidex.one.ui.activity

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.lorvidex.one.R
import com.lorvidex.one.ui.BaseActivity

class WebViewPActivity : BaseActivity() {
    override fun initLayoutId() = R.layout.activity_web_view

    override fun initData() {
        // type 0: the privacy policy page
        findViewById<TextView>(R.id.tv_title).text =
            if (intent.getIntExtra("type", 0) == 0) PrivacyActivity.TYPE_PRIVACY else getString(R.string.app_name)
        // The url extra is required; without it, !! throws.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url")!!)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
