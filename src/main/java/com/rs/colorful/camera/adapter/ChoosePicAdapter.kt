/*
 * Binds picker pictures to grid cells and tracks which are chosen by list position. Callers flip a
 * position with setChooseOnePicture or clear all with deleteAllChoosePicture; the flag is read
 * only in convert, so a cell changes only when it is bound again.
 */
package com.rs.colorful.camera.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.colorful.camera.R
import com.rs.colorful.camera.bean.ChoosePicBean

/** The picker grid; `tv_choose` on a picture marks it chosen. */
class ChoosePicAdapter(private val ctx: Context, list: MutableList<ChoosePicBean>, @Suppress("UNUSED_PARAMETER") intentType: Int) :
    BaseMultiItemQuickAdapter<ChoosePicBean, BaseViewHolder>(list) {
    private val chosen = mutableMapOf<Int, Boolean>()

    init {
        addItemType(1, R.layout.item_choose_pic)
        addChildClickViewIds(R.id.tv_choose)
    }

    fun setChooseOnePicture(position: Int, isChosen: Boolean) { chosen[position] = isChosen }

    fun deleteAllChoosePicture() { chosen.clear() }

    override fun convert(holder: BaseViewHolder, item: ChoosePicBean) {
        Glide.with(ctx).load(item.url).into(holder.getView(R.id.iv_choose_pic))
        // indexOf matches by equality, and this bean keeps identity equality, so the same instance
        // listed twice shares the first one's flag.
        val on = chosen[data.indexOf(item)] == true
        holder.setText(R.id.tv_choose, if (on) "已选" else "选择")
            .setBackgroundResource(R.id.tv_choose, if (on) R.drawable.shape_ece60026_r24 else R.drawable.shape_10p_eeeeee_r24)
    }
}
