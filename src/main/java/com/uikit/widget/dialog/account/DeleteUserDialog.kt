package com.uikit.widget.dialog.account

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.rs.colorful.camera.R

/** Confirms revoking the agreements and deleting the user's data. */
class DeleteUserDialog(activity: Activity) : Dialog(activity) {

    private var listener: OnSureClickListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.settings_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.tv_dialog_title)!!.text = "撤销协议/删除账号"
        findViewById<TextView>(R.id.tv_dialog_msg)!!.text =
            "撤销对用户协议和隐私政策的同意后，将删除您在本应用的全部数据并退出应用。"
        findViewById<TextView>(R.id.tv_dialog_ok)!!.apply {
            text = "确定"
            setOnClickListener {
                listener?.onClickSure()
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_dialog_cancel)!!.setOnClickListener { dismiss() }
    }

    fun setOnSureClickListener(listener: OnSureClickListener) {
        this.listener = listener
    }

    interface OnSureClickListener {
        fun onClickSure()
    }
}
