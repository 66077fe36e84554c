/*
 * Reads the photo path and effect type from the intent, then on a guarded tap runs compose: it
 * fetches a token if none is kept, uploads the file as base64 and writes the returned image to app
 * storage. Network and file work run on the IO dispatcher; the progress dialog and navigation
 * happen back on the main thread.
 */
package com.rs.colorful.camera.ui.camera

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.rs.colorful.camera.R
import com.rs.colorful.camera.net.RetrofitClient
import com.rs.colorful.camera.ui.base.BaseActivity
import com.rs.colorful.camera.util.AuthService
import com.rs.colorful.camera.util.RxUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Shows the photo "imageUri" and composes the effect of "type" through the image-effect service.
 * The result goes to ResultCameraActivity, or for type 5 (enhance) to ImgEnhanceActivity.
 */
class PictureHcActivity : BaseActivity() {
    var type = 1
    var imageUri: String? = null

    override fun setLayoutId(): Int = R.layout.activity_picture_hc

    override fun initV(savedInstanceState: Bundle?) {
        // A missing extra falls back to type 1, the style effect.
        type = intent.getIntExtra("type", 1)
        imageUri = intent.getStringExtra("imageUri")
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_hc_picture)!!)
    }

    override fun initD() {
        findViewById<View>(R.id.tv_hc_close)!!.setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById<View>(R.id.tv_hc_compose)!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                compose()
            }
        })
    }

    /** The service's effect for each type; any other type gets the type 1 effect. */
    private fun effectName(): String = when (type) {
        2 -> "cartoon"
        3 -> "colorize"
        4 -> "dehaze"
        5 -> "enhance"
        else -> "style"
    }

    private fun compose() {
        showProgressDialog(R.string.effect_composing)
        // The scope is not tied to the activity, so the work continues if the screen closes first.
        CoroutineScope(Dispatchers.Main).launch {
            val savePath = withContext(Dispatchers.IO) {
                try {
                    // Uses the kept token, else asks for one; a null token is still sent and the
                    // service decides.
                    val token = AuthService.token ?: AuthService.getAuth()
                    // imageUri must be a file path, not a content URI; a null path throws and
                    // falls to the catch.
                    val image = Base64.encodeToString(File(imageUri!!).readBytes(), Base64.NO_WRAP)
                    val bean = RetrofitClient(RetrofitClient.TYPE_IMAGE_EFFECT).service
                        .getEffect(effectName(), token, image)
                    // The timestamp name keeps each result in its own file.
                    val file = File(filesDir, "hc_${System.currentTimeMillis()}.png")
                    file.writeBytes(Base64.decode(bean.image!!, Base64.DEFAULT))
                    file.path
                } catch (e: Exception) {
                    // No answer, a refusal or an answer without an image.
                    e.printStackTrace()
                    null
                }
            }
            dismissProgressDialog()
            // Any failure above arrives here as null.
            if (savePath == null) {
                Toast.makeText(this@PictureHcActivity, "合成失败，请重试", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Type 5 also passes the original photo as firstImage.
            val intent = if (type == 5) {
                Intent(this@PictureHcActivity, ImgEnhanceActivity::class.java).putExtra("firstImage", imageUri)
            } else {
                Intent(this@PictureHcActivity, ResultCameraActivity::class.java)
            }
            startActivity(intent.putExtra("savePath", savePath))
            // Finishes so back returns to the screen before this one.
            finish()
        }
    }
}
