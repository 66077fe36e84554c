package com.appbase.data.config.user

import com.rs.colorful.camera.util.MmkvUtil

object UserConfig {

    /** Whether the user has agreed to the user agreement and privacy policy. */
    fun setAgreed(agreed: Boolean) = MmkvUtil.set("user_agreed", agreed)
}
