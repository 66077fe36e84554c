/*
 * Sets up every subclass screen in a fixed order: register with ActivityUtil, set the layout from
 * setLayoutId, then initV and initD, so views exist before either runs. It reuses one progress
 * dialog per screen and unregisters in onDestroy.
 */
package com.rs.colorful.camera.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rs.colorful.camera.ui.home.DiaFragment
import com.rs.colorful.camera.util.ActivityUtil

abstract class BaseActivity : AppCompatActivity() {
    private var progressDialog: DiaFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.getInstance().add(this)
        setContentView(setLayoutId())
        initV(savedInstanceState)
        initD()
    }

    abstract fun setLayoutId(): Int

    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    fun showProgressDialog(resId: Int) {
        if (progressDialog == null) {
            progressDialog = DiaFragment.newInstance()
        }
        progressDialog!!.show(supportFragmentManager, resId)
    }

    fun dismissProgressDialog() {
        // Does nothing when the dialog was never shown.
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().remove(this)
    }
}
