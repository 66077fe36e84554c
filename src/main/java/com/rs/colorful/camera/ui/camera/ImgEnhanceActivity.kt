/*
 * Shows two images passed in by intent (the one at "savePath" and the one at "firstImage"), lets
 * the user switch between them, and saves whichever is on screen. initV stores both paths and
 * shows the savePath image. initD wires the close, complete, tab and save controls. The type field
 * links the tabs to savePicture: a tap on a tab sets type, and savePicture uses it to pick which
 * path to scan and add to the "templates" list. After a save, mSaveDoneTask runs on mHandler 2000
 * ms later and swaps the save bar for the complete button, and onDestroy clears any task still
 * pending.
 */
package com.rs.colorful.camera.ui.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import com.rs.colorful.camera.R
import com.rs.colorful.camera.dialogutils.WmQuitTipDialogWm
import com.rs.colorful.camera.ui.base.BaseActivity
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.util.StatusBarUtil

import kotlinx.android.synthetic.main.activity_img_enhance_layout.*

import com.bumptech.glide.Glide

class ImgEnhanceActivity : BaseActivity() {
    /**
     * Built on the first tap of iv_close and reused after that. The listener is set again on every
     * tap, which replaces the earlier one.
     */
    private var wmQuitTipDialog: WmQuitTipDialogWm? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_img_enhance_layout
    }

    var firstImg: String? = null
    var nowImageUri: String? = null
    private val mHandler = Handler()
    /**
     * 1 means the nowImageUri image is on screen and 0 means firstImg is. It starts at 1 to match
     * what initV loads.
     */
    var type = 1

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl)
        nowImageUri = intent.getStringExtra("savePath")
        firstImg = intent.getStringExtra("firstImage")
        // These two backgrounds swap between the tabs. The starting pair is the same one the
        // fl_txzq handler sets, so the tabs match type 1.
        fl_now.setBackgroundResource(2131034349)
        fl_txzq.setBackgroundResource(2131165371)
        Glide.with(this).load(nowImageUri)
                .into(iv_image_enhance_activity)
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

        tv_complte_image_enhance_activity.setOnClickListener {
            finish()
        }
        // Tapping fl_now selects type 0, shows firstImg and swaps the tab backgrounds. The fl_txzq
        // handler below does the reverse.
        RxUtils.doubleClick(fl_now, object : RxUtils.OnEvent {
            override fun onEventClick() {
                type = 0
                Glide.with(this@ImgEnhanceActivity).load(firstImg)
                        .into(iv_image_enhance_activity)
                fl_now.setBackgroundResource(2131165371)
                fl_txzq.setBackgroundResource(2131034349)
            }
        })
        RxUtils.doubleClick(fl_txzq, object : RxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                type = 1
                fl_now.setBackgroundResource(2131034349)
                fl_txzq.setBackgroundResource(2131165371)
                Glide.with(this@ImgEnhanceActivity).load(nowImageUri)
                        .into(iv_image_enhance_activity)
            }
        })
        // Saving does not check whether a save has already run, so each tap repeats the whole
        // save.
        RxUtils.doubleClick(tv_save, object : RxUtils.OnEvent {
            override fun onEventClick() {
                savePicture()
            }
        })
    }

    private fun savePicture() {
        // With type 0 the first image is on screen, so the scan and the "templates" entry use
        // firstImg. This branch skips the MediaStore insert, and a null firstImg fails at the !!
        // below.
        if (type == 0) {
            showProgressDialog(2131689588)
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$firstImg")
                )
            )
            // The new path goes at index 0, so the list runs newest first. For example, ["a","b"]
            // plus "c" gives ["c","a","b"]. A null or empty list is replaced by a new one-element
            // list. Saving the same path twice stores it twice.
            var savedPaths: MutableList<String> = SharedPreUtils.getInstance().getDataList<String>("templates")
            if (savedPaths != null && savedPaths.size > 0) {
                savedPaths.add(0, firstImg!!)
            } else {
                savedPaths = ArrayList()
                savedPaths.add(firstImg!!)
            }
            SharedPreUtils.getInstance()
                .setDataList("templates", savedPaths)
            // Removing the pending task first means several quick saves end in a single done
            // update, 2000 ms after the last one.
            mHandler.removeCallbacks(mSaveDoneTask)
            mHandler.postDelayed(mSaveDoneTask, 2000)
        } else {
            if (nowImageUri != null) {
                showProgressDialog(2131689588)
                try {
                    val values = ContentValues()
                    // Adds a MediaStore row that points at the existing file path through DATA,
                    // with a PNG MIME type. If insert returns null, the !! throws and the catch
                    // below handles it, so the scan broadcast is skipped.
                    values.put(MediaStore.Images.Media.DATA, nowImageUri)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )!!
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$nowImageUri")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs whether or not the insert succeeded, so the path is recorded in both
                // cases.
                var savedPaths: MutableList<String> = SharedPreUtils.getInstance().getDataList<String>("templates")
                if (savedPaths != null && savedPaths.size > 0) {
                    savedPaths.add(0, nowImageUri!!)
                } else {
                    savedPaths = ArrayList()
                    savedPaths.add(nowImageUri!!)
                }
                SharedPreUtils.getInstance()
                    .setDataList("templates", savedPaths)
                mHandler.removeCallbacks(mSaveDoneTask)
                mHandler.postDelayed(mSaveDoneTask, 2000)
            } else {
                // With no path, no progress dialog is shown and no done task is posted.
                Toast.makeText(this, "合成失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 保存完成后更新界面
     */
    private val mSaveDoneTask = object : Runnable {
        // Runs on the main thread through mHandler, so it can change views directly. It is the
        // only place that closes the progress dialog opened by savePicture.
        override fun run() {
            dismissProgressDialog()//zh:解锁加载框dialog
            tv_complte_image_enhance_activity.visibility = View.VISIBLE
            rl_save.visibility = View.GONE
            Toast.makeText(this@ImgEnhanceActivity, "保存成功", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending mSaveDoneTask so it cannot touch the views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

}
