package com.rs.colorful.camera

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class CameraApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        MMKV.initialize(this)
        // A host that makes the application more than once in one process keeps one Koin.
        stopKoin()
        startKoin {
            androidContext(this@CameraApplication)
            modules(appModule)
        }
    }

    companion object {
        /** The application context, for the utils that take none. */
        lateinit var context: Context
    }
}
