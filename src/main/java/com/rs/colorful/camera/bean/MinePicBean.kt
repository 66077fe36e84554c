/*
 * Serializable holder of a picture URL and its time, both kept as strings.
 */
package com.rs.colorful.camera.bean

import java.io.Serializable

class MinePicBean : Serializable {
    var picUrl: String? = null
    var picTime: String? = null
}
