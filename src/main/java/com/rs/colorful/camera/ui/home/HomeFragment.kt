/*
 * Drives the home screen's five effect tiles, each numbered 1 to 5, toward the camera screen. A
 * tap stores the tile number and calls showPopup(). If that tile's unlock time in MMKV falls
 * today, showPopup() goes straight to the permission check. Otherwise it shows an effect dialog
 * whose confirm and try buttons lead to the same check. checkAndRequestPermission() asks the
 * system only once per install, tracked by an MMKV flag, and after that checks the grant state and
 * shows a tips dialog when access is missing. When all permissions are granted, toTakeCam() opens
 * TakeCamActivity with the tile number.
 */
package com.rs.colorful.camera.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.rs.colorful.camera.R
import com.rs.colorful.camera.dialogutils.WmPermissionsTipDialogWm
import com.rs.colorful.camera.dialogutils.WmUseSpecialEffectDialogWm
import com.rs.colorful.camera.ui.base.BaseFragment
import com.rs.colorful.camera.ui.camera.TakeCamActivity
import com.rs.colorful.camera.ui.mine.SettingActivity
import com.rs.colorful.camera.util.DateUtil
import com.rs.colorful.camera.util.MmkvUtil
import com.rs.colorful.camera.util.PermissionUtil
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import java.util.Date

import com.tbruyelle.rxpermissions2.RxPermissions

class HomeFragment :BaseFragment() {
    var isOnclick: Boolean = false
    private var wmPermissionsDialog: WmPermissionsTipDialogWm? = null
    private var wmUseSpecialEffectDialog: WmUseSpecialEffectDialogWm? = null
    /**
     * Number of the last tapped tile, from 1 to 5, and 1 before any tap.
     */
    private var pos = 1
    /**
     * Mirrors onHiddenChanged and starts as true until the first callback arrives.
     */
    private var fragmentHidden = true
    /**
     * All three must be granted before the camera screen opens.
     */
    val permissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(position: Int, isShowVideo: Boolean) {
        // The flag is saved before any result arrives, so every later call takes the else branch,
        // even if the user left the system prompt unanswered.
        if (!MmkvUtil.getBoolean("isHomeFragmentReqPer")) {
            MmkvUtil.set("isHomeFragmentReqPer", true)
            isOnclick = true
            RxPermissions(this)
                .requestEachCombined(*permissions)
                .subscribe { permission ->
                    pos = position
                    // requestEachCombined emits one result for all of permissions: granted only
                    // when all three are, so this branch runs once.
                    if (permission.granted) {
                        toTakeCam(position, isShowVideo)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Mode 1 means the user denied but can be asked again. Mode 2 means the
                        // denial is final, or the request was already made.
                        showPermissionDialog(1, position, isShowVideo)
                    } else {
                        showPermissionDialog(2, position, isShowVideo)
                    }
                }
        } else {
            if (PermissionUtil.isGranted(permissions, requireContext())) {
                toTakeCam(position, isShowVideo)
            } else {
                showPermissionDialog(2, position, isShowVideo)
            }

        }
    }

    private fun showPermissionDialog(mode: Int, position: Int, isShowVideo: Boolean) {
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog =
                WmPermissionsTipDialogWm(requireContext())
        }
        // The listener is replaced on every call, so it always holds the latest mode and position.
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
            WmPermissionsTipDialogWm.OnSelectQuitListener {
            override fun sure() {
                if (mode == 1) {
                    // The flag is already set by now, so this call re-checks the grant state
                    // instead of prompting again. If access is still missing, it shows the mode 2
                    // dialog, whose sure() does nothing here.
                    checkAndRequestPermission(position, isShowVideo)
                }
            }
        })
        wmPermissionsDialog!!.show()
    }

    private fun toTakeCam(position: Int, isShowVideo: Boolean) {
        // The extra "type" carries the tile number, for example 3 for iv_hbss, and "isTake" is
        // always true.
        val intent = Intent(activity, TakeCamActivity::class.java)
        intent.putExtra("type", position)
        intent.putExtra("isTake", true)
        startActivity(intent)
    }


    override fun initFData() {
        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_home_more),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(activity, "setting")
                    startActivity(
                        Intent(
                            getContext(),
                            SettingActivity::class.java
                        )
                    )
                }

            })
        // Each tile logs its own analytics event, then sets pos to a fixed number that later
        // becomes the "type" extra.
        requireView().findViewById<ImageView>(R.id.iv_fgzh)
            .setOnClickListener(View.OnClickListener {
                MobclickAgent.onEvent(activity, "fgzh")
                pos = 1
                showPopup(pos)
            })
        requireView().findViewById<ImageView>(R.id.iv_rwmh)
            .setOnClickListener(View.OnClickListener {
                MobclickAgent.onEvent(activity, "rwmh")
                pos = 2
                showPopup(pos)

            })
        requireView().findViewById<ImageView>(R.id.iv_hbss)
            .setOnClickListener(View.OnClickListener {
                MobclickAgent.onEvent(activity, "hbss")
                pos = 3
                showPopup(pos)
            })
        requireView().findViewById<ImageView>(R.id.iv_txqw)
            .setOnClickListener(View.OnClickListener {
                MobclickAgent.onEvent(activity, "txqw")
                pos = 4
                showPopup(pos)
            })
        requireView().findViewById<ImageView>(R.id.iv_txzq)
            .setOnClickListener(View.OnClickListener {
                MobclickAgent.onEvent(activity, "txzq")
                pos = 5
                showPopup(pos)
            })
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initFView() {
        // The !! throws if the fragment is detached, so this expects an attached activity.
        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<RelativeLayout>(R.id.rl))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentHidden = hidden
    }

    fun showPopup(pos: Int) {
        // The key holds the tile number: for pos 4 it reads "home_func_unlock_4". A time that
        // falls today skips the dialog.
        if (!DateUtil.isToday(Date(MmkvUtil.getLong("home_func_unlock_$pos")))) {
            var tryCount = SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
            // tryCount is shared by all tiles. After one tryIt() it becomes 1, and no tile offers
            // the try option again.
            val isShowTry = tryCount < 1
            // When the fragment has no activity, nothing is shown and no permission check runs.
            activity?.let {
                // A new dialog is built on every call, replacing the previous reference.
                wmUseSpecialEffectDialog = WmUseSpecialEffectDialogWm(it,pos,true,isShowTry)
                wmUseSpecialEffectDialog!!.setOnSelectButtonListener(object : WmUseSpecialEffectDialogWm.OnSelectQuitListener {
                    override fun sure() {
                        // The confirm path passes isShowVideo true, while the try path and the
                        // unlocked path pass false.
                        checkAndRequestPermission(pos,true)
                    }

                    override fun tryIt() {
                        // Increments the local copy read above, then saves it so the limit holds
                        // across launches.
                        tryCount++
                        SharedPreUtils.getInstance().setParam("tryCount", tryCount)
                        checkAndRequestPermission(pos,false)
                    }
                })
                wmUseSpecialEffectDialog!!.show()
            }
        }else{
            checkAndRequestPermission(pos,false)
        }

    }


}
