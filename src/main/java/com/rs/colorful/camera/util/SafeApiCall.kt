package com.rs.colorful.camera.util

import com.rs.colorful.camera.bean.CommonResultData

/** Runs [call]; a thrown exception becomes [CommonResultData.Error]. */
suspend fun <T : Any> safeApiCall(call: suspend () -> CommonResultData<T>): CommonResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        CommonResultData.Error(e)
    }
