package com.rs.colorful.camera.dialogutils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.rs.colorful.camera.R

/**
 * Presents the effect [pos] (1..5). Confirm calls sure(); the free-try button, shown only when
 * [isShowTry], calls tryIt(). The third argument (always true at the call site) has no visible use.
 */
class WmUseSpecialEffectDialogWm(activity: Activity, pos: Int, @Suppress("UNUSED_PARAMETER") b: Boolean, isShowTry: Boolean) :
    Dialog(activity) {
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }

    fun setOnSelectButtonListener(l: OnSelectQuitListener) { listener = l }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wm_tip)
        val name = arrayOf("风格转换", "人物漫画", "黑白上色", "图像去雾", "图像增强")[pos - 1]
        findViewById<TextView>(R.id.tv_dialog_title).text = name
        findViewById<TextView>(R.id.tv_dialog_msg).text = "拍一张照片或从相册选一张，生成「$name」效果"
        findViewById<TextView>(R.id.tv_dialog_sure).run {
            text = "立即使用"
            setOnClickListener { dismiss(); listener?.sure() }
        }
        findViewById<View>(R.id.tv_dialog_try).run {
            visibility = if (isShowTry) View.VISIBLE else View.GONE
            setOnClickListener { dismiss(); listener?.tryIt() }
        }
    }
}
