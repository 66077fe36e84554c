package com.rs.colorful.camera.dialogutils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.rs.colorful.camera.R

/** Asks to confirm leaving a result screen. */
class WmQuitTipDialogWm(context: Context) : Dialog(context) {

    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_quit_tip_wm)
        findViewById<View>(R.id.tv_quit_sure)!!.setOnClickListener {
            dismiss()
            listener?.sure()
        }
        findViewById<View>(R.id.tv_quit_cancel)!!.setOnClickListener { dismiss() }
    }
}
