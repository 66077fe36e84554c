/*
 * Shows the photo from the "savePath" extra and lets the user save it once, then leave. tv_complte
 * does two jobs: while its text is "保存" a tap saves, and after mSaveDoneTask changes the text a
 * tap finishes the activity. savePicture inserts a MediaStore row, broadcasts a media scan, adds
 * the path to the front of the "templates" list, and posts mSaveDoneTask after 2000 ms. isSavePic
 * blocks a second save during that wait.
 */
package com.rs.colorful.camera.ui.camera

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.widget.Toast

import com.rs.colorful.camera.R
import com.rs.colorful.camera.dialogutils.WmQuitTipDialogWm
import com.rs.colorful.camera.ui.base.BaseActivity
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.util.StatusBarUtil

import kotlinx.android.synthetic.main.activity_result_camera.*

import com.bumptech.glide.Glide

class ResultCameraActivity : BaseActivity() {
    /**
     * Built on the first tap of iv_close and reused after that. The listener is set again on each
     * tap.
     */
    private var wmQuitTipDialog: WmQuitTipDialogWm? = null
    override fun setLayoutId(): Int = R.layout.activity_result_camera


    var mImageUri: String? = null
    private val mHandler = Handler()
    /**
     * Set at the start of savePicture and never cleared. This limits the activity to one save per
     * instance.
     */
    var isSavePic = false

    override fun initV(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, rl_title)
        mImageUri = intent.getStringExtra("savePath")
        Glide.with(this).load(mImageUri)
                .into(iv_now_picture)

    }

    override fun initD() {
        iv_close.setOnClickListener {
            if (wmQuitTipDialog == null)
                wmQuitTipDialog = WmQuitTipDialogWm(this)
            wmQuitTipDialog?.apply {
                setOnSelectButtonListener(
                    object : WmQuitTipDialogWm.OnSelectQuitListener {
                        override fun sure() {
                            finish()
                        }
                    }
                )
            }
            wmQuitTipDialog?.show()
        }

        RxUtils.doubleClick(tv_complte, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The button text doubles as state. "保存" saves, and once mSaveDoneTask sets "完成"
                // the next tap finishes.
                if (tv_complte.text.equals("保存")) {
                    // During the 2000 ms before the text changes, the button still reads "保存".
                    // isSavePic is what stops a second tap from saving again.
                    if (mImageUri != null && !isSavePic) {
                        savePicture()
                    }
                } else {
                    finish()
                }
            }
        })
    }

    private fun savePicture() {
        isSavePic = true
        if (mImageUri != null) {
            showProgressDialog(2131689588)
            try {
                val values = ContentValues()
                // The row points at the file path through DATA with a PNG MIME type. A null insert
                // result throws at !!, which the catch handles, and the scan broadcast is skipped.
                values.put(MediaStore.Images.Media.DATA, mImageUri)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )!!
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$mImageUri")
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()

                // On failure the dialog closes here, but the path is still recorded and
                // mSaveDoneTask still shows "保存成功".
                dismissProgressDialog()
            }

            // The path goes at index 0, so the list runs newest first. For example, ["a"] plus "b"
            // gives ["b","a"]. A null or empty list is replaced by a new list holding only this
            // path.
            var savedPaths: MutableList<String> = SharedPreUtils.getInstance().getDataList<String>("templates")
            if (savedPaths != null && savedPaths.size > 0) {
                savedPaths.add(0, mImageUri!!)
            } else {
                savedPaths = ArrayList()
                savedPaths.add(mImageUri!!)
            }
            SharedPreUtils.getInstance()
                .setDataList("templates", savedPaths)
            // Removing the task first keeps a single done update pending.
            mHandler.removeCallbacks(mSaveDoneTask)
            mHandler.postDelayed(mSaveDoneTask, 2000)
        }

    }

    /**
     * 保存完成后更新界面
     */
    private val mSaveDoneTask = object : Runnable {
        override fun run() {
            dismissProgressDialog()//zh:解锁加载框dialog
            // After this line runs, the next tap on tv_complte calls finish instead of saving.
            tv_complte.text = "完成"
            Toast.makeText(this@ResultCameraActivity, "保存成功", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This drops a pending mSaveDoneTask so it cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }


}
