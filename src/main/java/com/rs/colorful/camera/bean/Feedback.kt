/*
 * Mutable feedback record where feedbackType defaults to 1 and every text field starts null.
 */
package com.rs.colorful.camera.bean

class Feedback {
    /**
     * 反馈类型
     */
    var feedbackType: Int = 1
    var contactInformation: String? = null
    var content: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var appSource: String? = null
}
