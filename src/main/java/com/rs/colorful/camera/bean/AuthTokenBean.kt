package com.rs.colorful.camera.bean

/** The token call's answer. */
class AuthTokenBean {
    var access_token: String? = null
}
