/*
 * Binds saved pictures to grid cells and, in edit mode, shows a chosen or unchosen mark per cell.
 * Choices are kept as list positions in a set, changed by the setters and read only when convert
 * binds a cell, so callers must refresh the list after a change for the mark to update.
 */
package com.rs.colorful.camera.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.colorful.camera.R
import com.rs.colorful.camera.bean.MinePicBean

/** Grid cell per saved picture; in edit mode a mark shows whether the cell is chosen. */
class MinePAdapter(private val activity: Activity, list: MutableList<MinePicBean>) :
    BaseQuickAdapter<MinePicBean, BaseViewHolder>(R.layout.item_mine_pic, list) {

    private var edit = false
    /**
     * Positions, not items: removing an item shifts later positions, so choices must be cleared or
     * remapped.
     */
    private val chosen = HashSet<Int>()

    fun isEdit(edit: Boolean) {
        this.edit = edit
    }

    fun setChooseDeletePicture(position: Int, choose: Boolean) {
        if (choose) chosen.add(position) else chosen.remove(position)
    }

    fun deleteChooseDeletePicture(position: Int) {
        chosen.remove(position)
    }

    fun setAllPictureNoChoose() {
        chosen.clear()
    }

    override fun convert(holder: BaseViewHolder, item: MinePicBean) {
        Glide.with(activity).load(item.picUrl).into(holder.getView<ImageView>(R.id.iv_mine_pic))
        val isChosen = chosen.contains(getItemPosition(item))
        holder.setGone(R.id.tv_mine_choose, !edit)
            .setText(R.id.tv_mine_choose, if (isChosen) "已选" else "未选")
            .setBackgroundResource(R.id.tv_mine_choose, if (isChosen) R.drawable.rectangle_red else R.drawable.rectangle_333)
    }
}
