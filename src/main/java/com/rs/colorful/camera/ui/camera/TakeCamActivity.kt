/*
 * Creates a timestamped file in app storage, grants the camera app write access through the
 * FileProvider and waits for the result. On success the kept file path is either forwarded with
 * the type to PictureHcActivity or returned to the caller, and the screen finishes. It listens on
 * EventBus from initV until onDestroy so the picker can close it.
 */
package com.rs.colorful.camera.ui.camera

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import com.rs.colorful.camera.R
import com.rs.colorful.camera.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Takes a photo through the device's camera app into a file the app owns. With `isTake` it goes on
 * to PictureHcActivity; otherwise it hands the path back to its caller as `imageUri`.
 */
class TakeCamActivity : BaseActivity() {
    /**
     * Request code that onActivityResult checks to match the capture.
     */
    private val TAKE = 1
    private var type = 0
    private var isTake = false
    /**
     * Set just before capture and read back in onActivityResult, since the file name exists only
     * here.
     */
    private var photo: File? = null

    override fun setLayoutId() = R.layout.activity_take_cam

    override fun initV(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 0)
        isTake = intent.getBooleanExtra("isTake", false)
        EventBus.getDefault().register(this)
    }

    override fun initD() {
        findViewById<View>(R.id.tv_cam_close).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_cam_shutter).setOnClickListener {
            val f = File(filesDir, "photo_${System.currentTimeMillis()}.jpg")
            photo = f
            // The authority must match the provider declared in the manifest.
            val uri = FileProvider.getUriForFile(this, "com.rs.colorful.camera.fileprovider", f)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(intent, TAKE)
        }
        findViewById<View>(R.id.tv_cam_gallery).setOnClickListener {
            val intent = Intent(this, SelectPictureActivity::class.java)
            intent.putExtra("type", type)
            // Tells the picker it was opened from the camera screen.
            intent.putExtra("isCameraToGallery", true)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = photo?.path
        // A cancelled capture, another request or a lost path leaves the screen open.
        if (requestCode != TAKE || resultCode != RESULT_OK || path == null) return
        if (isTake) {
            val intent = Intent(this, PictureHcActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("imageUri", path)
            startActivity(intent)
        } else {
            setResult(RESULT_OK, Intent().putExtra("imageUri", path))
        }
        finish()
    }

    /** The picker posts "111" when it hands a picture on, so this screen is no longer needed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: String) {
        if (msg == "111") finish()
    }

    override fun onDestroy() {
        // Unregister before the base teardown so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
