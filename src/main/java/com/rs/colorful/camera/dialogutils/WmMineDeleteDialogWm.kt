/*
 * Builds on the shared confirm layout; confirming delete calls the listener's sure() and then
 * closes, and with no listener set it only closes.
 */
package com.rs.colorful.camera.dialogutils

import android.app.Activity

/** Asks to confirm deleting the chosen pictures. */
class WmMineDeleteDialogWm(activity: Activity) : ConfirmDialog(activity, "删除照片", "确定删除选中的照片吗？", "删除") {

    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    init {
        okButton.setOnClickListener {
            listener?.sure()
            dismiss()
        }
    }
}
