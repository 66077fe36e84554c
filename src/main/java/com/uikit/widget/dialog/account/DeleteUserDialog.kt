/*
 * A ConfirmDialog with fixed revoke-agreement texts whose OK button runs the registered sure
 * listener, if one is set, and then always dismisses; a listener must be set before the tap, or
 * the dialog just closes.
 */
package com.uikit.widget.dialog.account

import android.app.Activity
import com.rs.colorful.camera.dialogutils.ConfirmDialog

/** Confirms revoking the agreements and deleting the user's data. */
class DeleteUserDialog(activity: Activity) : ConfirmDialog(
    activity, "撤销协议/删除账号", "撤销对用户协议和隐私政策的同意后，将删除您在本应用的全部数据并退出应用。", "确定"
) {

    private var listener: OnSureClickListener? = null

    init {
        okButton.setOnClickListener {
            listener?.onClickSure()
            dismiss()
        }
    }

    fun setOnSureClickListener(listener: OnSureClickListener) {
        this.listener = listener
    }

    interface OnSureClickListener {
        fun onClickSure()
    }
}
