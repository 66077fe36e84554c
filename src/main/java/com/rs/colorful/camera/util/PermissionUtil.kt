/*
 * Checks that every listed permission is granted and opens the app's system settings page.
 */
package com.rs.colorful.camera.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionUtil {
    /**
     * An empty array counts as granted, since all() is true on no elements.
     */
    fun isGranted(permissions: Array<String>, context: Context) =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Opens the app's page in the system settings. */
    fun goToSetting(activity: Activity?) {
        // A null activity does nothing.
        activity?.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
