/*
 * Mutable configuration entry: a configKey and configValue pair, plus numeric status fields and
 * string timestamps.
 */
package com.rs.colorful.camera.bean

class WmUpdateBean {
    var id: Int = 0
    var name: String? = null
    var type: Int = 0
    var configKey: String? = null
    var configValue: String? = null
    var status: Int = 0
    var remark: String? = null
    var deleted: Int = 0
    /**
     * Times stay plain strings, so no date format is checked here.
     */
    var createTime: String? = null
    var updateTime: String? = null
    var lastValues: String? = null
    var appSource: String? = null
    var channelName: String? = null
}
