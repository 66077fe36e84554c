/*
 * Shows one image, loaded by Glide from the "url" intent extra, with a back button that finishes
 * the activity.
 */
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
        // If the extra is missing, toString on null yields the text "null", which is then passed
        // to Glide.
        url = intent.getStringExtra("url").toString()
        com.bumptech.glide.Glide.with(this).load(url).into(
            findViewById<ImageView>(R.id.iv_pic)
        )
    }

    override fun setLayoutId(): Int = 2131427469
}
