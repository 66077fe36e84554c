/*
 * A deregistration ConfirmDialog whose texts depend on mode: 0 gives the first warning, and any
 * other value, not just 1, gives the final confirmation. Its OK button calls the agree listener
 * when one is set, then always dismisses, so what follows is up to the listener.
 */
package com.uikit.widget.dialog.account

import android.app.Activity
import com.rs.colorful.camera.dialogutils.ConfirmDialog

/** Account deregistration warning: [mode] 0 is the first step, 1 the final confirmation. */
class UnRegistAccountDialog(activity: Activity, mode: Int) : ConfirmDialog(
    activity,
    if (mode == 0) "注销账号" else "再次确认",
    if (mode == 0) "注销后，您在本应用保存的作品记录、个性化设置等数据将被清除且无法恢复。确定要注销吗？"
    else "注销是不可恢复的操作，确认后将清除全部数据并退出应用。",
    if (mode == 0) "同意" else "确认注销"
) {

    private var listener: OnAgreeClickListener? = null

    init {
        okButton.setOnClickListener {
            listener?.onClickAgree()
            dismiss()
        }
    }

    fun setOnAgreeClickListener(listener: OnAgreeClickListener) {
        this.listener = listener
    }

    interface OnAgreeClickListener {
        fun onClickAgree()
    }
}
