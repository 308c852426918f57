/*
 * Splash screen that decides where the app starts. After a delay, a first launch shows a consent
 * dialog; agreeing records consent and moves on. Every later launch skips the dialog and requests
 * the remote config. A successful response goes to SplashRequest.init, whose callback opens
 * MainActivity, and a failed request opens MainActivity directly. The handler is shared with
 * onDestroy, which cancels the pending delay.
 */
package com.lorvidex.one.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.example.outsideproject.web1.SplashRequest
import com.lorvidex.one.R
import com.lorvidex.one.common.StatusBarUtil
import com.lorvidex.one.ui.view.NewFirstDialog
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.util.SpUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WelcomeActivity : AppCompatActivity() {
    /**
     * Runs on the main looper so the delayed task can touch views and show dialogs.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        initView()
    }

    private fun initView() {
        StatusBarUtil.transparencyBar(this)
        runApp()
    }

    @SuppressLint("CheckResult")
    private fun runApp() {
        // Waits 2000 ms on the splash. On first launch the consent dialog is shown; otherwise it
        // goes straight to the config request. Leaving the splash earlier drops the task.
        handler.postDelayed({
            // Stays true until onAgree stores false, so declining or leaving without answering
            // shows the dialog again next launch.
            if (SpUtils.getFirst(this)) {
                showFirstDialog()
            } else {
                initPermission()
            }
        }, 2000)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // 2000 ms task.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Both the returning-user path and the consent path meet here.
     */
    private fun initPermission() {
        checkWebURL()
    }

    private fun showFirstDialog() {
        val showDialog = NewFirstDialog(this, getString(R.string.app_name))
        showDialog.setDialogListener(object : NewFirstDialog.OnDialogListener {
            // Declining closes the splash without recording anything.
            override fun onNotAgree() {
                finish()
            }

            override fun onAgree() {
                SpUtils.saveIsFirst(false, this@WelcomeActivity)
                initPermission()
            }

            // Opens PrivacyActivity above the splash while the dialog stays up, so the user
            // returns to it afterwards.
            override fun onUserAgreement() {
                PrivacyActivity.startActivity(this@WelcomeActivity, PrivacyActivity.TYPE_AGREEMENT)
            }

            override fun onPrivacy() {
                PrivacyActivity.startActivity(this@WelcomeActivity, PrivacyActivity.TYPE_PRIVACY)
            }
        })
        showDialog.show()
    }

    @SuppressLint("CheckResult")
    private fun checkWebURL() {
        // Retrofit is initialised before Api() is fetched.
        RetrofitUtil.getInstance().initRetrofit()
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where startActivity and finish are called.
        RetrofitUtil.getInstance().Api().getConfig("https://mockapi.eolink.com/YOUR_PROJECT_ID/appconfig")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success, navigation waits on SplashRequest calling this block back; only
                    // then are MainActivity started and the splash finished.
                    SplashRequest.init(this@WelcomeActivity, it) {
                        startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                        finish()
                    }
                }, {
                    // Any request error still lets the user into the app.
                    startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                    finish()
                })
    }

    private fun showDialog() {

    }
}
