package com.rs.colorful.camera.net

/** The backend's answer: a code (200 is success), a message and the data. */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)
