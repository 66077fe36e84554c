/*
 * Tests TakeCamActivity's shutter and gallery buttons. The shutter must launch the image-capture
 * intent with an output uri from the app's FileProvider. On RESULT_OK the screen finishes, and it
 * either starts PictureHcActivity with the photo's path and type 2 (when isTake is true) or
 * returns that path as its own result. The gallery button opens SelectPictureActivity, and posting
 * the string "111" on the default EventBus must finish the screen.
 */
package com.rs.colorful.camera.ui.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import com.rs.colorful.camera.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TakeCamTest {
    /** FileProvider caches its roots statically; each test has a new files dir. */
    @Before
    fun forgetProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The type is passed on to PictureHcActivity unchanged; isTake chooses between forwarding the
     * photo and handing it back to the caller.
     */
    private fun open(isTake: Boolean) = Robolectric.buildActivity(
        TakeCamActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TakeCamActivity::class.java).putExtra("type", 2).putExtra("isTake", isTake)
    ).setup().get()

    /** The camera app answers OK; gives the photo's file. */
    private fun shoot(a: TakeCamActivity): String {
        a.findViewById<View>(R.id.tv_cam_shutter).performClick()
        val cam = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.action)
        val out = cam.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.rs.colorful.camera.fileprovider", out.authority)
        // A null data intent is enough, because the photo's location is the EXTRA_OUTPUT uri that
        // the activity chose itself.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null)
        assertTrue(a.isFinishing)
        // The photo is expected directly in the files dir, named by the uri's last path segment.
        return File(a.filesDir, out.lastPathSegment!!).path
    }

    @Test
    fun photoGoesOnToTheEffectScreen() {
        val a = open(true)
        val path = shoot(a)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(path, next.getStringExtra("imageUri"))
        assertEquals(2, next.getIntExtra("type", 0))
    }

    @Test
    fun photoIsHandedBackToThePicker() {
        val a = open(false)
        val path = shoot(a)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(path, shadowOf(a).resultIntent.getStringExtra("imageUri"))
    }

    @Test
    fun galleryOpensThePickerWhichClosesThisScreen() {
        val a = open(true)
        a.findViewById<View>(R.id.tv_cam_gallery).performClick()
        val pick = shadowOf(a).nextStartedActivity
        assertEquals(SelectPictureActivity::class.java.name, pick.component!!.className)
        assertTrue(pick.getBooleanExtra("isCameraToGallery", false))
        EventBus.getDefault().post("111")
        assertTrue(a.isFinishing)
    }
}
