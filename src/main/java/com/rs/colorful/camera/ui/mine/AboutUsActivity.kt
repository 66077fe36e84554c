/*
 * Shows a fixed-title info screen whose top bar is padded by the status-bar helper, with a version
 * label and a back image that closes the activity.
 */
package com.rs.colorful.camera.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.colorful.camera.R
import com.rs.colorful.camera.ui.base.BaseActivity
import com.rs.colorful.camera.util.AppUtils
import com.rs.colorful.camera.util.StatusBarUtil

class AboutUsActivity : BaseActivity() {
    override fun initD() {
        StatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Prefixes the version name with "V", so a version name of 2.1.0 is shown as V2.1.0.
        findViewById<TextView>(R.id.tv_version).text = "V"+AppUtils.getAppVersionName()
    }

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun setLayoutId(): Int {
        return 2131427356
    }
}
