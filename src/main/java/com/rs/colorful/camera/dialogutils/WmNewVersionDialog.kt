package com.rs.colorful.camera.dialogutils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.TextView
import com.rs.colorful.camera.R

/**
 * Offers the new version [versionId] with its notes. The update button opens [downloadUrl]; with
 * [mustUpdate] "1" there is no other way out.
 */
class WmNewVersionDialog(
    activity: Activity,
    versionId: String,
    versionBody: String,
    downloadUrl: String,
    mustUpdate: String
) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.settings_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.tv_dialog_title)!!.text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_dialog_msg)!!.text = versionBody
        val must = mustUpdate == "1"
        findViewById<TextView>(R.id.tv_dialog_ok)!!.apply {
            text = "立即更新"
            setOnClickListener {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                if (!must) dismiss()
            }
        }
        val close = findViewById<TextView>(R.id.tv_dialog_cancel)!!
        if (must) {
            setCancelable(false)
            close.visibility = View.GONE
        } else {
            close.text = "以后再说"
            close.setOnClickListener { dismiss() }
        }
    }
}
