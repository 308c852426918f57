/*
 * Profile-editing screen that loads the stored User through SPUtils, shows its head picture, name,
 * sex and birthday, and lets each one be changed through dialogs or pickers. Each edit changes the
 * in-memory user and then calls saveUser, which stores it, sets RESULT_OK and re-reads the user to
 * refresh the views. The head picture is changed through a chain of activity results: request 100
 * checks permissions and opens the photo picker, 101 starts a square UCrop crop, and the crop
 * output is loaded by Glide at 400x400 and saved as the head. The click handlers assume
 * initUserData has already set user, because they dereference it with !!.
 */
package com.lorvidex.one.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvidex.one.R
import com.lorvidex.one.common.CommonUtils
import com.lorvidex.one.common.PermissionUtils
import com.lorvidex.one.common.SPUtils
import com.lorvidex.one.data.User
import com.lorvidex.one.ui.BaseActivity
import com.xuexiang.xui.XUI
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import com.xuexiang.xui.widget.imageview.RadiusImageView
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder
import com.xuexiang.xutil.data.DateUtils
import com.xuexiang.xutil.tip.ToastUtils
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import java.io.File
import java.text.SimpleDateFormat
import java.util.UUID


class PersonalActivity : BaseActivity() {
    /**
     * Null until initUserData reads it, and replaced by a fresh read after every successful save,
     * so edits always apply to the most recently stored copy.
     */
    private var user: User? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener {
            // The default head picture goes straight to the picker instead of HeadActivity
            if(user!!.head == CommonUtils.bitmap){
                // Calling onActivityResult directly with request 100 and RESULT_OK follows the
                // same path as a returning HeadActivity and goes straight to getImage. The null
                // data is never read by branch 100.
                this.onActivityResult(100,Activity.RESULT_OK,null)
            }else {
                // Only a RESULT_OK return from HeadActivity opens the picker. Any other result
                // leaves the head unchanged.
                startActivityForResult(Intent(this, HeadActivity::class.java), 100)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_nick_name).setOnClickListener {
            // The input callback does nothing. The name is read from the edit text only in
            // onPositive, and cancelable(false) blocks the back key and outside taps, so the
            // dialog closes only through its buttons.
            MaterialDialog.Builder(getContext())
                .content("设置名称")
                .input(user!!.name,"", false) { _, _ ->

                }
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    user!!.name = dialog.inputEditText!!.text.toString()
                    saveUser()
                }
                .cancelable(false)
                .show()
        }
        findViewById<RelativeLayout>(R.id.rl_sex).setOnClickListener {
            MaterialDialog.Builder(getContext())
                .title("设置性别")
                .items(R.array.choice_sex)
                .itemsCallbackSingleChoice(0, object : MaterialDialog.ListCallbackSingleChoice {
                    // The sex is saved as soon as an item is chosen, before any button is pressed.
                    // The preselected index is always 0, whatever the current sex is.
                    override fun onSelection(
                        dialog: MaterialDialog?,
                        itemView: View?,
                        which: Int,
                        text: CharSequence
                    ): Boolean {
                        user!!.sex = text.toString()
                        saveUser()
                        return true
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show()
        }
        findViewById<RelativeLayout>(R.id.rl_birthday).setOnClickListener {
            // The setType flags turn on year, month and day only. The chosen date is stored as
            // epoch milliseconds.
            val pickerView = TimePickerBuilder(
                getContext()
            ) { date, _ -> // 选中事件回调
                user!!.birthday = date!!.time
                saveUser()
            }
                .setType(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
                .setTitleText("设置生日")
                .build()
            pickerView.show() //弹出时间选择器
        }
    }
    /**
     * If the save fails, the in-memory user keeps the edit that was not stored, but the views are
     * not refreshed, so the screen still shows the old values.
     */
    private fun saveUser() {
        if(SPUtils.saveUser(user)){
            ToastUtils.toast("修改成功")
            setResult(Activity.RESULT_OK)
            initUserData()
        }else
            ToastUtils.toast("修改失败")
    }
    /**
     * The top bar's top margin is set to the status-bar height so the bar sits below the status
     * bar. The cast requires the bar's parent to be a LinearLayout.
     */
    override fun initData() {
        setStatusBarColor(R.color.green)
        setBarTextColorIsDark(true)
        val topBar = findViewById<RelativeLayout>(R.id.rl_top)
        val lp = topBar.layoutParams as LinearLayout.LayoutParams
        lp.topMargin =  StatusBarUtils.getStatusBarHeight(this)
        topBar.layoutParams = lp
        KeyboardUtils.setSoftInputAdjustResize(this)
        initUserData()
    }
    override fun initFullScreen(): Boolean {
        return false
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_personal
    }
    /**
     * Every view is rebuilt from storage rather than from the edited object. The birthday in
     * milliseconds is formatted with the library's yyyyMMdd formatter.
     */
    private fun initUserData(){
        user = SPUtils.getUser(this)
        val imageView = findViewById<RadiusImageView>(R.id.iv_head)
        imageView.setImageBitmap(user!!.head)
        val name = findViewById<TextView>(R.id.tv_name)
        name.text = user!!.name
        val sex = findViewById<TextView>(R.id.tv_sex)
        sex.text = user!!.sex
        val birthday = findViewById<TextView>(R.id.tv_birthday)
        birthday.text = DateUtils.yyyyMMdd.get().format(user!!.birthday)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored, so cancelling the picker or the crop changes
        // nothing.
        if(resultCode == Activity.RESULT_OK){
            when (requestCode) {
                100 -> getImage()
                101 -> {
                    val savePath: String = this.externalCacheDir!!.path
                    // The name is a 12-digit minute timestamp followed by the first 6 characters
                    // of a random UUID, 18 characters in all. The suffix keeps two crops made in
                    // the same minute from sharing a file.
                    val imageFileName: String = SimpleDateFormat("yyyyMMddHHmm").format(System.currentTimeMillis()) + UUID.randomUUID().toString().substring(0,6)
                    val cropPath = "${savePath}/${imageFileName}.jpg"
                    val destinationUri = Uri.fromFile(File(cropPath))
                    val selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                    // Only the first selected photo is used, which matches maxChooseCount(1) in
                    // getImage.
                    val sourceUri = Uri.fromFile(File(selectedPhotos[0]))
                    UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1F,1F)
                        .start(this)
                }
                UCrop.RESULT_ERROR ->{
                    val cropError = UCrop.getError(data!!)
                    cropError!!.printStackTrace()
                }
                UCrop.REQUEST_CROP -> {
                    var url = UCrop.getOutput(data!!).toString()
                    if(url.contains("file:///")){
                        url = url.replace("file://","")
                    }
                    // The cropped image is scaled to 400x400 before it is stored as the head,
                    // which limits the size of the saved user.
                    Glide.with(getContext()).asBitmap().load(url).override(400,400).into(object : SimpleTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            user!!.headBytes = resource
                            saveUser()
                        }
                    })
                }
            }
        }
    }
    /**
     * Storage and camera permissions are requested together. Only on success does the picker open
     * for a single photo, with camera shots written to the external cache, and its result comes
     * back as request 101.
     */
    private fun getImage() {
        PermissionUtils.applicationPermissions(this,object : PermissionUtils.PermissionListener{
            override fun onSuccess(context: Context) {
                val imagePath: String = externalCacheDir!!.path
                val takePhotoDir = File(imagePath)
                val intent = BGAPhotoPickerActivity.IntentBuilder(context)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(1)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build()
                startActivityForResult(intent,101)
            }
            override fun onFailed(context: Context) {// 查看是否点击不再提示
                // The settings page opens only when both groups are permanently denied. The toast
                // is shown on every failure.
                if (AndPermission.hasAlwaysDeniedPermission(context, *Permission.Group.CAMERA) && AndPermission.hasAlwaysDeniedPermission(context, *Permission.Group.STORAGE)) {// 打开权限设置页
                    AndPermission.with(context).runtime().setting().start(102)
                }
                ToastUtils.toast(R.string.permission_camera_storage)
            }

        }, Permission.Group.STORAGE, Permission.Group.CAMERA)
    }
}
