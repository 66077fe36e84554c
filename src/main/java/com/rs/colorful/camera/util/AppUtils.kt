package com.rs.colorful.camera.util

import com.rs.colorful.camera.CameraApplication

object AppUtils {

    /** The installed package's version name (the manifest's versionName). */
    fun getAppVersionName(): String = CameraApplication.context.let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName
    }
}
