package com.rs.colorful.camera.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    private const val INTERVAL = 500L

    /** A click runs [listener]; further taps within [INTERVAL] ms of it are ignored. */
    fun doubleClick(view: View, listener: OnEvent) {
        var last = -INTERVAL
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL) {
                last = now
                listener.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
