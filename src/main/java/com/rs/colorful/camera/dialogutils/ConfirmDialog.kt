package com.rs.colorful.camera.dialogutils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.rs.colorful.camera.R

/** A dialog on the shared confirm layout: a title, a message, a cancel button that closes, and [ok]. */
open class ConfirmDialog(context: Context, title: String, msg: String, ok: String) : Dialog(context) {
    val okButton: TextView
    val cancelButton: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.tv_dialog_title)!!.text = title
        findViewById<TextView>(R.id.tv_dialog_msg)!!.text = msg
        okButton = findViewById<TextView>(R.id.tv_dialog_ok)!!.apply { text = ok }
        cancelButton = findViewById<TextView>(R.id.tv_dialog_cancel)!!.apply { setOnClickListener { dismiss() } }
    }
}
