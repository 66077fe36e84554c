/*
 * Confirming quit closes the dialog first, then calls the listener's sure(); without a listener it
 * only closes. Cancel closes through the shared confirm dialog.
 */
package com.rs.colorful.camera.dialogutils

import android.content.Context

/** Asks to confirm leaving a result screen. */
class WmQuitTipDialogWm(context: Context) : ConfirmDialog(context, "退出", "图片还未保存，确定退出吗？", "退出") {

    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    init {
        okButton.setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
