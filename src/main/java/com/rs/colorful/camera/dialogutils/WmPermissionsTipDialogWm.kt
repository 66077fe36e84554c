/*
 * Shows the permission tip layout with one confirm button that closes the dialog and then calls
 * the listener's sure(); with no listener set it only closes.
 */
package com.rs.colorful.camera.dialogutils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.rs.colorful.camera.R

/** Explains why the camera and storage permissions are needed; confirm calls sure(). */
class WmPermissionsTipDialogWm(context: Context) : Dialog(context) {
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(l: OnSelectQuitListener) { listener = l }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wm_tip)
        // A layout lacking tv_dialog_sure makes construction throw here.
        findViewById<View>(R.id.tv_dialog_sure).setOnClickListener { dismiss(); listener?.sure() }
    }
}
