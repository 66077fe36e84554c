package com.rs.colorful.camera.dialogutils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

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
) : ConfirmDialog(activity, "发现新版本 V$versionId", versionBody, "立即更新") {

    init {
        val must = mustUpdate == "1"
        okButton.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!must) dismiss()
        }
        if (must) {
            setCancelable(false)
            cancelButton.visibility = View.GONE
        } else {
            cancelButton.text = "以后再说"
        }
    }
}
