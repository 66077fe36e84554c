/*
 * Mutable update details held as strings, mustUpdate included, with every field starting null.
 */
package com.rs.colorful.camera.bean

class WmUpdateInfoBean {
    /**
     * 路径
     */
    var downloadUrl: String? = null
    /**
     * 是否必须更新
     */
    var mustUpdate: String? = null
    /**
     * 更新内容
     */
    var versionBody: String? = null
    var versionId: String? = null
}
