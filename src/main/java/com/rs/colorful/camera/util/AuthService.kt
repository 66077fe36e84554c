package com.rs.colorful.camera.util

import com.rs.colorful.camera.CameraApplication
import com.rs.colorful.camera.R
import com.rs.colorful.camera.net.RetrofitClient

/** Gets an access token of the image-effect service and keeps it for the compose screen. */
object AuthService {
    @Volatile
    var token: String? = null

    /** Blocking: run it off the main thread. A failure keeps the last token. */
    fun getAuth(): String? {
        try {
            val ctx = CameraApplication.context
            RetrofitClient(RetrofitClient.TYPE_AUTH).service.getToken(
                "client_credentials",
                ctx.getString(R.string.effect_client_id),
                ctx.getString(R.string.effect_client_secret)
            ).execute().body()?.access_token?.let { token = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return token
    }
}
