/*
 * Mutable holder for an image string and a numeric log_id, both starting null.
 */
package com.rs.colorful.camera.bean

class ComicBean {
    var image: String? = null
    var log_id: Long? = null
}
