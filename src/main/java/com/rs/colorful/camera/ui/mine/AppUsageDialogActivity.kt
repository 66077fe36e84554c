/*
 * Shows a bottom-anchored, full-width dialog-style screen that plays a frame animation from the
 * layout's image. The animation starts once in onCreate and is held in a field so that onDestroy
 * can stop it.
 */
package com.rs.colorful.camera.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.rs.colorful.camera.R

class AppUsageDialogActivity : AppCompatActivity() {

    /**
     * Null until onCreate has cast and started the image's drawable.
     */
    var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427365)
        // Show as a full-width dialog anchored to the bottom of the screen
        window.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        val iv_usage_anim: ImageView = findViewById(R.id.iv_usage_anim)
        // The cast holds only if the layout's image carries an AnimationDrawable; any other
        // drawable, or none, makes it throw.
        drawable = iv_usage_anim.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.let {
            // Stops the animation only while it is still running.
            if (it.isRunning){
                it.stop()
            }
        }
    }
}
