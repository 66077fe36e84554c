package com.rs.colorful.camera.ui.webview

import android.content.Context
import android.content.Intent

object WebConfig {

    /**
     * Opens the agreement page: [key] names the link (e.g. "privacy_agreement"), [type] 0 makes
     * WebviewActivity ask the backend for the links first.
     */
    fun showWeb(context: Context, key: String, title: String, type: Int) {
        context.startActivity(
            Intent(context, WebviewActivity::class.java)
                .putExtra("url", key)
                .putExtra("title", title)
                .putExtra("type", type)
        )
    }
}
