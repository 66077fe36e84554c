package com.rs.colorful.camera.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /** The channel named by the application meta-data `CHANNEL` in the manifest. */
    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")
}
