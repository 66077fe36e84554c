package com.rs.colorful.camera.ui.base

import android.os.Bundle
import com.rs.colorful.camera.model.base.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {
    var mViewModel: VM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is ready before initV, which may use it.
        mViewModel = initVM()
        startObserve()
        super.onCreate(savedInstanceState)
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}
