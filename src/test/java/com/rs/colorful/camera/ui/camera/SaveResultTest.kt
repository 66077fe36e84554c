/*
 * Checks two result screens that store a picture path in the SharedPreUtils "templates" list.
 * ResultCameraActivity saves on its first tap, ignores a second tap, relabels its button after a
 * delay and finishes on the next tap. ImgEnhanceActivity switches between the enhanced and the
 * original picture and saves whichever one is shown, newest first.
 */
package com.rs.colorful.camera.ui.camera

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.rs.colorful.camera.R
import com.rs.colorful.camera.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class SaveResultTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Writes one byte so the file exists and is non-empty; the screens receive only its path.
     */
    private fun file(name: String) = File(app.filesDir, name).apply { writeBytes(byteArrayOf(1)) }.path
    private fun templates() = SharedPreUtils.getInstance().getDataList<String>("templates")

    @Test
    fun resultSavesOnceThenCompletes() {
        val path = file("r.png")
        val i = Intent(app, ResultCameraActivity::class.java).putExtra("savePath", path)
        val a = Robolectric.buildActivity(ResultCameraActivity::class.java, i).setup().get()
        val tv = a.findViewById<TextView>(R.id.tv_complte)!!
        tv.performClick()
        // Lets one second of posted work run before the repeat tap, which must not add the path
        // again.
        ShadowLooper.idleMainLooper(1, SECONDS)
        tv.performClick()
        assertEquals(path, templates()[0])
        // New paths go to the front of the list, and a count of 1 proves that the repeat tap saved
        // nothing.
        assertEquals(1, templates().count { it == path })
        ShadowLooper.idleMainLooper(1, SECONDS)
        // The completion label appears only after more delayed main-looper work; a further tap
        // then finishes the screen.
        assertEquals("完成", tv.text.toString())
        ShadowLooper.idleMainLooper(1, SECONDS)
        tv.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun enhanceSwitchesPicturesAndSavesShownOne() {
        val enhanced = file("e.png")
        val original = file("o.png")
        val i = Intent(app, ImgEnhanceActivity::class.java).putExtra("savePath", enhanced)
            .putExtra("firstImage", original)
        val a = Robolectric.buildActivity(ImgEnhanceActivity::class.java, i).setup().get()
        val now = a.findViewById<View>(R.id.fl_now)!!
        val txzq = a.findViewById<View>(R.id.fl_txzq)!!
        val save = a.findViewById<View>(R.id.tv_save)!!
        fun selected(sel: View, other: View) =
            assertTrue(sel.background is GradientDrawable && other.background is ColorDrawable)
        // The enhanced picture (fl_txzq) is selected on open: the selected frame has a
        // GradientDrawable background, the other a ColorDrawable.
        selected(txzq, now)
        now.performClick()
        selected(now, txzq)
        save.performClick()
        assertEquals(original, templates()[0])
        ShadowLooper.idleMainLooper(1, SECONDS)
        txzq.performClick()
        selected(txzq, now)
        save.performClick()
        // The second save puts the enhanced path ahead of the original, so the list holds both,
        // newest first.
        assertEquals(listOf(enhanced, original), templates())
        ShadowLooper.idleMainLooper(2, SECONDS)
        // After the delays, the save row is hidden and the completion label is shown.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_complte_image_enhance_activity)!!.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_save)!!.visibility)
    }
}
