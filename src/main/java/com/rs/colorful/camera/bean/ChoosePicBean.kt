package com.rs.colorful.camera.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A picture in the picker; [type] is its view type (1, a picture cell). */
class ChoosePicBean(var url: String, var type: Int) : MultiItemEntity {
    override val itemType: Int get() = type
}
