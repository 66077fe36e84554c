/*
 * Drives PictureHcActivity's compose button against ImageEffectServer, using a 2x2 PNG written
 * into the app's files dir. A successful compose must finish the screen and start
 * ResultCameraActivity for type 1 or ImgEnhanceActivity for type 5, each with a savePath. A
 * stopped server or a token AuthService never issued must instead show the failure toast and leave
 * the screen open with nothing started.
 */
package com.rs.colorful.camera.ui.camera

import android.content.Intent
import android.view.View
import com.rs.colorful.camera.R
import com.rs.colorful.camera.util.AuthService
import com.rs.colorful.camera.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.effect.ImageEffectServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PictureHcActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val input by lazy {
        val img = BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB)
        // Pixel i goes to (i % 2, i / 2), so the four values fill the grid row by row; for
        // example, index 2 lands at (0, 1).
        intArrayOf(0x102030, 0xFF8000, 0x00FF00, 0x7F7F7F).forEachIndexed { i, c -> img.setRGB(i % 2, i / 2, c) }
        File(app.filesDir, "in.png").also { ImageIO.write(img, "png", it) }
    }

    @Before
    fun setUp() {
        ImageEffectServer.start()
        // Cleared before each test so that no test sees a token left by an earlier one; the
        // refused-token test sets its own.
        AuthService.token = null
    }

    @After
    fun tearDown() = ImageEffectServer.stop()

    private fun compose(type: Int): PictureHcActivity {
        val i = Intent(app, PictureHcActivity::class.java).putExtra("type", type).putExtra("imageUri", input.path)
        val a = Robolectric.buildActivity(PictureHcActivity::class.java, i).setup().get()
        a.findViewById<View>(R.id.tv_hc_compose)!!.performClick()
        return a
    }

    private fun opened(a: PictureHcActivity): Intent {
        var next: Intent? = null
        // Composing is asynchronous, so the next started activity is polled until one appears.
        waitUntil { next = shadowOf(a).nextStartedActivity; next != null }
        assertTrue(a.isFinishing)
        return next!!
    }

    @Test
    fun type1OpensResultWithServiceImage() {
        val next = opened(compose(1))
        assertEquals(ResultCameraActivity::class.java.name, next.component!!.className)
        val out = ImageIO.read(File(next.getStringExtra("savePath")!!))
        val src = ImageIO.read(input)
        // The returned image must be the input with every RGB channel inverted: getRGB gives
        // 0xFF102030, which xor 0xFFFFFF turns into 0xFFEFDFCF, with alpha untouched.
        for (x in 0..1) for (y in 0..1) assertEquals(src.getRGB(x, y) xor 0xFFFFFF, out.getRGB(x, y))
    }

    @Test
    fun type5OpensEnhanceWithBothPaths() {
        val next = opened(compose(5))
        assertEquals(ImgEnhanceActivity::class.java.name, next.component!!.className)
        assertEquals(input.path, next.getStringExtra("firstImage"))
        // Only checks that a non-empty file was written; its pixels are not compared.
        assertTrue(File(next.getStringExtra("savePath")!!).length() > 0)
    }

    private fun assertFailsAndStays(a: PictureHcActivity) {
        waitUntil { ShadowToast.getTextOfLatestToast() == "合成失败，请重试" }
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun serviceDownToastsAndStays() {
        // Stopping the server after setUp leaves nothing to answer the compose request.
        ImageEffectServer.stop()
        assertFailsAndStays(compose(1))
    }

    @Test
    fun refusedTokenToastsAndStays() {
        // A token the service never issued must lead to the same failure path as a stopped
        // service.
        AuthService.token = "not-issued"
        assertFailsAndStays(compose(2))
    }
}
