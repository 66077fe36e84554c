/*
 * Launches MainActivity under Robolectric with native graphics on a 360x640dp xhdpi screen, with
 * BackendServer and ImageEffectServer running around each test. The test waits for a visible
 * HomeFragment and checks that the ll_two tab is selected. It then draws the window's decor view
 * into an ARGB bitmap and writes it as a PNG under target.
 */
package com.rs.colorful.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.rs.colorful.camera.ui.home.HomeFragment
import com.rs.colorful.camera.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendServer
import standin.effect.ImageEffectServer
import java.io.File

/** Starts the app with its stand-in servers and saves the main screen to target/main-screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLaunchTest {
    @Before
    fun startServers() {
        BackendServer.start()
        ImageEffectServer.start()
    }

    @After
    fun stopServers() {
        ImageEffectServer.stop()
        BackendServer.stop()
    }

    @Test
    fun startsOnHomeTab() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fragment commits run on the main looper, so the check is polled through waitUntil rather
        // than asserted right after setup.
        waitUntil { a.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible } }
        assertTrue(a.findViewById<View>(R.id.ll_two).isSelected)
        val v = a.window.decorView
        // The bitmap takes the decor view's laid-out size; at xhdpi 1dp is 2px, so the configured
        // screen is 720x1280 pixels.
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("target/main-screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
