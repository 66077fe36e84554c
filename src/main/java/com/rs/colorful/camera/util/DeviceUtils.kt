/*
 * Reports the device maker string from the platform build properties.
 */
package com.rs.colorful.camera.util

import android.os.Build

object DeviceUtils {

    fun getManufacturer(): String? = Build.MANUFACTURER
}
