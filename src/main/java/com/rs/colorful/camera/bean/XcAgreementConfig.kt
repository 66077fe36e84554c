/*
 * Mutable agreement settings for a source and channel, where protocolType is a nullable Int and
 * protocolUrl a string.
 */
package com.rs.colorful.camera.bean

class XcAgreementConfig {
    var appSource: String? = null

    /**
     * 渠道
     */
    var channel: String? = null

    /**
     * 协议类型
     */
    var protocolType: Int? = null

    /**
     * 协议链接
     */
    var protocolUrl: String? = null
}
