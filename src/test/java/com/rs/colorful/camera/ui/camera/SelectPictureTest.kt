/*
 * Tests SelectPictureActivity against FakeMedia, a content provider registered under the "media"
 * authority that answers every query with a DATA column listing its shared rows. The picker is
 * expected to list only existing files with image extensions, in any letter case, and each only
 * once. It must send the chosen path and type to PictureHcActivity, pick up a photo returned from
 * the camera screen, and toast when confirming with nothing chosen.
 */
package com.rs.colorful.camera.ui.camera

import android.Manifest.permission.*
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.colorful.camera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS

/** The media store: one DATA row per path in [rows]. */
class FakeMedia : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the uri, projection, selection and sort order, and builds each cursor from the
     * current rows, so changing rows between queries changes later results.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) } }
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    /**
     * Shared by all instances and tests, so each test sets it before the picker queries.
     */
    companion object { var rows = listOf<String>() }
}

@RunWith(RobolectricTestRunner::class)
class SelectPictureTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): SelectPictureActivity {
        // Granted before the activity is built, so the permissions are already held while it is
        // created.
        shadowOf(app).grantPermissions(
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA
        )
        return Robolectric.buildActivity(
            SelectPictureActivity::class.java, Intent(app, SelectPictureActivity::class.java).putExtra("type", 3)
        ).setup().get()
    }

    @Test
    fun listsExistingPicturesOnceAndOpensTheChosenOne() {
        val f = listOf("a.jpg", "b.PNG", "c.txt").map { File(app.filesDir, it).apply { writeText("x") } }
        // The rows are a.jpg, b.PNG, c.txt, a missing gone.jpg and a.jpg again; only a.jpg and
        // b.PNG, once each and in query order, may reach the adapter.
        FakeMedia.rows = f.map { it.path } + File(app.filesDir, "gone.jpg").path + f[0].path
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        val a = open()
        assertEquals(listOf(f[0].path, f[1].path), a.choosePicAdapter!!.data.map { it.url })

        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // Measured and laid out at 720x1280 by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        rv.measure(0, 0)
        rv.layout(0, 0, 720, 1280)
        // Choosing position 1, b.PNG, must raise the chosen count to 1 and make b.PNG the path
        // sent on confirm.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_choose).performClick()
        assertEquals("已选择1项", a.findViewById<TextView>(R.id.tv_choose_number).text.toString())
        a.findViewById<View>(R.id.tv_sure).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(f[1].path, next.getStringExtra("imageUri"))
        assertEquals(3, next.getIntExtra("type", 0))
    }

    @Test
    fun photoTakenInThePickerIsListed() {
        FakeMedia.rows = emptyList()
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        val a = open()
        a.findViewById<View>(R.id.iv_take_photo).performClick()
        val photo = File(app.filesDir, "p.jpg").apply { writeText("x") }.path
        // The rows change before the result is delivered, so the picker's reload after the photo
        // sees the new file.
        FakeMedia.rows = listOf(photo)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("imageUri", photo))
        // Gives the reload one second of main-looper time to fill the adapter.
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertEquals(listOf(photo), a.choosePicAdapter!!.data.map { it.url })
    }

    @Test
    fun confirmingWithNothingChosenToasts() {
        val a = open()
        a.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("未选择照片", ShadowToast.getTextOfLatestToast())
    }
}
