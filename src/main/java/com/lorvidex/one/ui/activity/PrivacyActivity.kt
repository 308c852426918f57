/*
 * Shows the user agreement text, or for the privacy type opens WebViewPActivity on a bundled asset
 * page and closes itself. The type arrives as the launch extra written by the companion's
 * startActivity. initData reads it, shows it as the title and then branches on it.
 */
package com.lorvidex.one.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvidex.one.R
import com.lorvidex.one.ui.BaseActivity
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils

class PrivacyActivity : BaseActivity() {

    /**
     * Set only when the launch has extras, yet it is read unconditionally at the branch below, so
     * callers go through the companion's startActivity. A missing key turns into the text "null",
     * which matches neither constant and so takes the agreement branch.
     */
    private lateinit var type: String


    override fun initLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun initData() {
        setStatusBarColor(R.color.green)
        setBarTextColorIsDark(true)
        // The cast requires rl_top's parent to be a LinearLayout. The top margin equal to the
        // status bar height pushes the bar below the green status bar.
        val lp = findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayout.LayoutParams
        lp.topMargin = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_top).layoutParams = lp

        KeyboardUtils.setSoftInputAdjustResize(this)
        val bundle = this.intent.extras
        if (bundle != null) {
            type = bundle.getString(KEY_TYPE).toString()
            val titleTv = findViewById<TextView>(R.id.tv_title)
            titleTv.text = type
        }
        // For the privacy type this screen never shows: it forwards to the web view and finishes
        // at once.
        if (type == TYPE_PRIVACY) {
            val intent = Intent(this@PrivacyActivity, WebViewPActivity::class.java)
            intent.putExtra("url", "file:///android_asset/mjyszc1.html")
            intent.putExtra("type", 0)
            startActivity(intent)
            finish()
        } else {
            val contentTv = findViewById<TextView>(R.id.tv_content)
            contentTv.text = resources.getString(R.string.user_agreement_txt)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initFullScreen(): Boolean {
        return false
    }

    override fun initListener() {

    }

    /**
     * The two type constants double as the title text shown in tv_title.
     */
    companion object {
        private const val KEY_TYPE = "type"
        const val TYPE_AGREEMENT = "用户协议"
        const val TYPE_PRIVACY = "隐私政策"
        fun startActivity(context: Context, type: String) {
            val intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
