/*
 * Supplies a fixed value from setLayoutId and leaves initV and initD empty, adding no behaviour of
 * its own.
 */
package com.rs.colorful.camera.ui.home

import android.os.Bundle
import com.rs.colorful.camera.ui.base.BaseActivity

class ManageSpaceActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return 2131427360
    }

    override fun initV(savedInstanceState: Bundle?) {

    }

    override fun initD() {
    }
}
