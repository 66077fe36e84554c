package com.rs.colorful.camera.dialogutils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.rs.colorful.camera.R

/** Asks to confirm deleting the chosen pictures. */
class WmMineDeleteDialogWm(activity: Activity) : Dialog(activity) {

    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_mine_delete)
        findViewById<View>(R.id.tv_sure)!!.setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
    }
}
