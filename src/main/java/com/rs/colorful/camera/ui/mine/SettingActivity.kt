/*
 * Builds the settings screen, where each row is wired through RxUtils.doubleClick to open another
 * screen or web page, check for updates, or start one of two account flows. The update row sends a
 * request through the view model, and startObserve handles the reply from updateLiveData by
 * parsing its configValue JSON to choose between a new-version dialog and a toast. Both account
 * flows end by posting mExitTask on mHandler2 after 3000 ms. That task resets the agreement flag,
 * the person_p setting and shared preferences, then pops the activity stack. The person_p checkbox
 * reads and writes the same MMKV key that mExitTask resets.
 */
package com.rs.colorful.camera.ui.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.rs.colorful.camera.R
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateInfoBean
import com.rs.colorful.camera.bean.WmUpdateRequest
import com.rs.colorful.camera.dialogutils.WmNewVersionDialog
import com.rs.colorful.camera.model.MainViewModel
import com.rs.colorful.camera.ui.base.BaseVMActivity
import com.rs.colorful.camera.ui.webview.WebConfig
import com.rs.colorful.camera.util.ActivityUtil
import com.rs.colorful.camera.util.AppSizeUtils
import com.rs.colorful.camera.util.AppUtils
import com.rs.colorful.camera.util.ChannelUtil
import com.rs.colorful.camera.util.DeviceUtils
import com.rs.colorful.camera.util.MmkvUtil
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.util.StatusBarUtil
import com.rs.colorful.camera.util.ToastUtils
import com.appbase.data.config.user.UserConfig
import com.uikit.widget.dialog.account.DeleteUserDialog
import com.uikit.widget.dialog.account.UnRegistAccountDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

import androidx.lifecycle.Observer

class SettingActivity : BaseVMActivity<MainViewModel>() {

    /**
     * Filled from DeviceUtils in initV.
     */
    private var manufacturer: String? = null
    /**
     * Replaced by a new dialog each time the update reply reports a newer version.
     */
    private var versionDialogWm: WmNewVersionDialog? = null
    /**
     * Created with type 0 on the first tap of rl_delete and reused afterwards; its agree callback
     * opens the second dialog.
     */
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    /**
     * Created with type 1 on the first call to showUnRegistAccountTwo and reused afterwards.
     */
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null
    /**
     * Created on the first tap of rl_delete_user and reused afterwards.
     */
    private var deleteUserDialog: DeleteUserDialog? = null
    var q = false;

    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Main-thread handler that runs the delayed mExitTask for both account flows.
     */
    private var mHandler2: Handler = Handler(Looper.getMainLooper())

    private var notificationEnabled = false
    /**
     * The task first removes everything still queued on mHandler2, so if confirm was tapped twice,
     * the second queued copy is dropped when the first copy runs.
     */
    private val mExitTask =
        Runnable {
            mHandler2.removeCallbacksAndMessages(null)
            // Resets consent and the person_p switch before the stack is popped, so the next
            // launch starts without agreement.
            UserConfig.setAgreed(false)
            MmkvUtil.set("person_p", false);
            SharedPreUtils.getInstance().clearAllData()
            ActivityUtil.getInstance().popAllActivity()
        }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_pro_top))
        StatusBarUtil.darkMode(this)

        // Shows the installed version name with a "V " prefix, for example "V 1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()

        manufacturer = DeviceUtils.getManufacturer()

        findViewById<RelativeLayout>(R.id.rl_about).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity(
                        Intent(this@SettingActivity, AboutUsActivity::class.java)
                    )
                }

            })
        }
        // The checked state is set before the listener is attached, so this initial assignment
        // does not write the value back to MMKV.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = MmkvUtil.getBoolean("person_p");
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _, isChecked ->
            MmkvUtil.set("person_p", isChecked);
        }
        // 隐私政策
        findViewById<RelativeLayout>(R.id.rl_ys).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Opens the web page for the "privacy_agreement" key, titled privacy policy,
                    // with mode 0.
                    WebConfig.showWeb(this@SettingActivity, "privacy_agreement", "隐私政策", 0)
                }

            })
        }
        // 用户协议
        findViewById<RelativeLayout>(R.id.rl_xy).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    WebConfig.showWeb(this@SettingActivity, "user_agreement", "用户协议", 0)
                }

            })
        }
        //问题反馈
        findViewById<RelativeLayout>(R.id.rl_fb).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    startActivity(
                        Intent(this@SettingActivity, FeedbackActivity::class.java)
                    )
                }

            })
        }

        //返回
        findViewById<ImageView>(R.id.iv_back).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    finish()
                }

            })
        }

        //更新
        findViewById<RelativeLayout>(R.id.rl_update).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // The request carries a fixed app source and config key plus the install
                    // channel, and the reply arrives later through updateLiveData in startObserve.
                    val wmUpdateRequest = WmUpdateRequest();
                    wmUpdateRequest.appSource = "xcxj";
                    wmUpdateRequest.channelName = ChannelUtil.getChannel(this@SettingActivity)
                    wmUpdateRequest.configKey = "version_message_info";
                    // Throws if the view model was not created.
                    mViewModel!!.getMainUpdate(wmUpdateRequest)
                }

            })
        }

        //注销账号
        findViewById<RelativeLayout>(R.id.rl_delete).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog =
                            UnRegistAccountDialog(
                                this@SettingActivity, 0
                            )
                    }
                    // The listener is set again on every tap, replacing the previous one on the
                    // reused dialog.
                    unRegistAccountDialog!!.setOnAgreeClickListener(object :
                        UnRegistAccountDialog.OnAgreeClickListener {
                        override fun onClickAgree() {
                            showUnRegistAccountTwo()
                        }

                    })
                    unRegistAccountDialog!!.show()
                }

            })
        }

        /**
         * 删除账号
         */
        findViewById<RelativeLayout>(R.id.rl_delete_user).let {
            RxUtils.doubleClick(it, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (deleteUserDialog == null) {
                        deleteUserDialog =
                            DeleteUserDialog(
                                this@SettingActivity
                            )
                    }
                    deleteUserDialog!!.setOnSureClickListener(object :
                        DeleteUserDialog.OnSureClickListener {
                        override fun onClickSure() {
                            Toast.makeText(
                                this@SettingActivity,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The 3000 ms delay matches the 3s stated in the toast.
                            mHandler2.postDelayed(mExitTask, 3000)

                        }
                    })
                    deleteUserDialog!!.show()
                }
            })
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)

    }

    // 账号注销 第二弹窗
    fun showUnRegistAccountTwo() {

        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo =
                UnRegistAccountDialog(
                    this,
                    1
                )
        }
        // Agreeing here is the final step; it shows a toast and schedules the same exit task as
        // the delete-user flow.
        unRegistAccountDialogTwo!!.setOnAgreeClickListener(object :
            UnRegistAccountDialog.OnAgreeClickListener {
            override fun onClickAgree() {
                Toast.makeText(this@SettingActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler2.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }


    override fun initD() {

    }

    override fun startObserve() {


        // The activity is the lifecycle owner, so callbacks stop once it is destroyed.
        mViewModel?.updateLiveData?.observe(this, object : Observer<WmUpdateBean> {
            override fun onChanged(t: WmUpdateBean?) {
                // Gson returns null for a null configValue, so versionInfo may be null even when
                // the status is 1.
                val versionInfo: WmUpdateInfoBean? =
                    Gson().fromJson(t?.configValue, WmUpdateInfoBean::class.java) // 将json字符串变为java对象
                // Throws if a null value is posted. Example: status 1 with a missing versionId
                // shows neither a dialog nor a toast.
                if (t!!.status == 1) {
                    if (versionInfo != null && versionInfo.versionId != null) {
                        // The update dialog is shown only when isUpdate returns true for the
                        // installed version name compared with versionId.
                        if (AppSizeUtils.isUpdate(
                                AppUtils.getAppVersionName(),
                                versionInfo.versionId!!
                            )
                        ) {
                            // The remaining fields are asserted non-null, so a reply that lacks
                            // versionBody, downloadUrl or mustUpdate throws here.
                            versionDialogWm = WmNewVersionDialog(
                                this@SettingActivity,
                                versionInfo.versionId!!,
                                versionInfo.versionBody!!,
                                versionInfo.downloadUrl!!,
                                versionInfo.mustUpdate!!
                            )
                            versionDialogWm!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    // Any status other than 1 is reported as already being the latest version.
                    ToastUtils.showShort("您已是最新版本")
                }
            }

        })
    }

    /**
     * The layout resource is given as a raw integer rather than an R.layout reference.
     */
    override fun setLayoutId(): Int = 2131427361

    /**
     * Resolved through Koin with no qualifier or parameters.
     */
    override fun initVM(): MainViewModel =
        this@SettingActivity.getViewModel(
            clazz = MainViewModel::class,
            qualifier = null,
            parameters = null
        )
}
