package com.rs.colorful.camera.ui.mine

import android.os.Bundle
import android.widget.ImageView

import com.rs.colorful.camera.R
import com.rs.colorful.camera.ui.base.BaseActivity
import com.rs.colorful.camera.util.StatusBarUtil

class ShowPicActivity : BaseActivity() {

    var url: String = ""

    override fun initD() {
        findViewById<ImageView>(R.id.iv_back_pic_activity).setOnClickListener { finish() }
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl))
        StatusBarUtil.darkMode(this)
        // getStringExtra returns null when no "url" extra is passed. toString() then turns it into
        // the text "null", so url is never null.
        url = intent.getStringExtra("url").toString()
        u7c72u8836u9c45u77e1.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72.龘鷙(this).簾齇癵(url).竈鱅鱅癵龘矡(
            findViewById<ImageView>(R.id.iv_pic)
        )
    }

    override fun setLayoutId(): Int = 2131427469
}
