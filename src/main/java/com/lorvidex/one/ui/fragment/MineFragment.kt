/*
 * Shows the stored user's profile and links to the personal and about screens. On setup it moves
 * the title below the status bar, then loads a User from SPUtils and fills the avatar, name and
 * sex/age views. refresh(104) repeats that load. The personal row starts its activity for a result
 * with request code 104, the same number refresh handles.
 */
package com.lorvidex.one.ui.fragment

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorvidex.one.R
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.data.User
import com.lorvidex.one.ui.BaseFragment
import com.lorvidex.one.ui.activity.AboutActivity
import com.lorvidex.one.ui.activity.PersonalActivity
import com.xuexiang.xui.widget.imageview.RadiusImageView
import com.xuexiang.xutil.common.ClickUtils

class MineFragment : BaseFragment() {
    /**
     * Stays null when SPUtils returns no user, and the views then keep their layout defaults.
     */
    private var user : User? = null

    override fun onConfigView() {
        // The cast only works if tv_title sits in a ConstraintLayout. The params are assigned back
        // so the new top margin is applied.
        val params = requireView().findViewById<TextView>(R.id.tv_title).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusHeight
        requireView().findViewById<TextView>(R.id.tv_title).layoutParams = params
    }

    override fun getResId() = R.layout.fragment_mine

    override fun initData() {
        user = SPUtils.getUser(activity)
        user?.apply {
            requireView().findViewById<RadiusImageView>(R.id.iv_head).setImageBitmap(head)
            requireView().findViewById<TextView>(R.id.tv_name).text = name
            // For example, sex "男" and age 25 gives "男 25岁".
            requireView().findViewById<TextView>(R.id.tv_sex).text = "$sex ${age}岁"
        }
    }

    override fun refresh(action: Int) {
        when(action){
            // Any other action code is ignored.
            104 -> initData()
        }
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_personal).setOnClickListener {
            // Launched through the activity, so the result reaches the activity's onActivityResult
            // with code 104.
            requireActivity().startActivityForResult(Intent(context, PersonalActivity::class.java), 104)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            requireActivity().startActivity(Intent(context, AboutActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.ll_exit).setOnClickListener {
            ClickUtils.exitBy2Click()
        }
    }
}
