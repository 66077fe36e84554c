package com.rs.colorful.camera.net

import com.rs.colorful.camera.CameraApplication
import com.rs.colorful.camera.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit service for the app's calls. [type] picks the base URL from the settings in
 * res/values/config.xml: 1 the image-effect service, 2 the app's backend, 3 the token call.
 */
class RetrofitClient(type: Int) {

    val service: ApiService = Retrofit.Builder()
        .baseUrl(
            CameraApplication.context.getString(
                when (type) {
                    TYPE_IMAGE_EFFECT -> R.string.image_effect_base_url
                    TYPE_AUTH -> R.string.auth_base_url
                    else -> R.string.backend_base_url
                }
            )
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        const val TYPE_IMAGE_EFFECT = 1
        const val TYPE_BACKEND = 2
        const val TYPE_AUTH = 3
    }
}
