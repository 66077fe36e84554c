/*
 * Shows short or long toasts through the application-wide context held by CameraApplication, so
 * callers need no context of their own.
 */
package com.rs.colorful.camera.util

import android.widget.Toast
import com.rs.colorful.camera.CameraApplication

object ToastUtils {
    fun showShort(msg: String) = Toast.makeText(CameraApplication.context, msg, Toast.LENGTH_SHORT).show()

    fun showLong(msg: String) = Toast.makeText(CameraApplication.context, msg, Toast.LENGTH_LONG).show()
}
