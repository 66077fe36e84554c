/*
 * Mutable holder pairing an image string with an isFusion flag, which is false by default.
 */
package com.rs.colorful.camera.bean

class FaceBean {
    var image: String? = null
    var isFusion: Boolean = false
}
