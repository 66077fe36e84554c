/*
 * Mutable request naming a source, a channel and a configKey, all starting null.
 */
package com.rs.colorful.camera.bean

class WmUpdateRequest {

    /**
     * 数据源
     */
    var appSource: String? = null
    /**
     * 渠道
     */
    var channelName: String? = null
    var configKey: String? = null
}
