/*
 * Sends feedback through the UI against BackendServer: SettingActivity's rl_fb row opens
 * FeedbackActivity, and the test fills and submits its fields. Real content must reach the backend
 * trimmed and tagged with the app source and version, then close the screen after a success toast;
 * blank content must only toast. An empty Feedback sent through the view model must leave
 * resultLiveData null and the screen open.
 */
package com.rs.colorful.camera.ui.mine

import android.view.View
import android.widget.EditText
import com.rs.colorful.camera.R
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Before
    fun up() = BackendServer.start()

    @After
    fun down() = BackendServer.stop()

    private fun submit(content: String): FeedbackActivity {
        val s = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        s.findViewById<View>(R.id.rl_fb).performClick()
        // Builds FeedbackActivity from the intent that SettingActivity started, so the test also
        // covers that navigation.
        val a = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(s).nextStartedActivity).setup().get()
        a.findViewById<EditText>(R.id.et_content).setText(content)
        a.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        a.findViewById<View>(R.id.tv_submit).performClick()
        return a
    }

    @Test
    fun feedbackReachesBackendAndScreenCloses() {
        val a = submit(" 保存后找不到图片 ")
        // Submission is asynchronous; the screen finishing shows that the reply came back.
        waitUntil { a.isFinishing }
        val f = BackendServer.feedbacks.single()
        assertEquals("保存后找不到图片", f.content)
        assertEquals("13800000000", f.contactInformation)
        assertEquals("xcxj", f.appSource)
        assertEquals("1.0.0", f.appVersion)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyContentIsNotSent() {
        val a = submit("  ")
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertTrue(BackendServer.feedbacks.isEmpty())
    }

    @Test
    fun rejectedFeedbackLeavesResultEmpty() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // getFeedback returns a Job, and waiting for it to complete ensures the null value is
        // checked only after the backend has answered.
        val job = a.mViewModel!!.getFeedback(Feedback())
        waitUntil { job.isCompleted }
        assertNull(a.mViewModel!!.resultLiveData.value)
        assertFalse(a.isFinishing)
    }
}
