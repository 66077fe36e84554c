/*
 * Collects feedback text and an optional contact, adds the app version, the Android ID and a fixed
 * source, and hands it to the view model. BaseVMActivity creates the view model before initV, so
 * startObserve can register on its LiveData before any submission.
 */
package com.rs.colorful.camera.ui.mine

import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.rs.colorful.camera.R
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.model.FeedbackViewModel
import com.rs.colorful.camera.ui.base.BaseVMActivity
import com.rs.colorful.camera.util.AppUtils
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.StatusBarUtil
import com.rs.colorful.camera.util.ToastUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseVMActivity<FeedbackViewModel>() {

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "问题反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Taps within the debounce interval are dropped, limiting duplicate submissions.
        RxUtils.doubleClick(findViewById(R.id.tv_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                submit()
            }
        })
    }

    /**
     * Nothing to load; all setup happens in initV.
     */
    override fun initD() {
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        // Checked after trim, so blank text alone is refused.
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入反馈内容")
            return
        }
        val feedback = Feedback()
        feedback.content = content
        // Contact may be empty; only the content is required.
        feedback.contactInformation = findViewById<EditText>(R.id.et_contact).text.toString().trim()
        feedback.appVersion = AppUtils.getAppVersionName()
        feedback.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        feedback.appSource = "xcxj"
        // Non-null here because initVM ran in onCreate before any click.
        mViewModel!!.getFeedback(feedback)
    }

    override fun startObserve() {
        // A value arrives only when the backend accepted the feedback.
        mViewModel?.resultLiveData?.observe(this, Observer {
            ToastUtils.showShort("提交成功")
            finish()
        })
    }

    /**
     * Koin resolves the view model registered in appModule, scoped to this activity.
     */
    override fun initVM(): FeedbackViewModel = getViewModel()
}
