/*
 * Robolectric tests drive SettingActivity's rows against the local BackendServer: the privacy row
 * opening WebviewActivity with a listed link, the update row showing WmNewVersionDialog or a
 * latest-version toast, and two exit flows that clear stored data. Results that arrive
 * asynchronously are awaited with waitUntil, and the timed exits are driven by idling the main
 * looper.
 */
package com.rs.colorful.camera.ui.mine

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.rs.colorful.camera.R
import com.rs.colorful.camera.dialogutils.WmNewVersionDialog
import com.rs.colorful.camera.ui.webview.WebviewActivity
import com.rs.colorful.camera.util.MmkvUtil
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * Each test gets a fresh server: stop drops the instance, so the next start reloads updates
     * and agreements from their files and empties feedbacks, undoing any changes a test made.
     */
    @Before
    fun up() = BackendServer.start()

    @After
    fun down() = BackendServer.stop()

    /**
     * setup() runs the activity through create, start and resume, so its views and click listeners
     * are ready for the helpers below.
     */
    private fun setting() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun Dialog.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * Returns the URL the privacy page ends up loading. The intent check fails first if the row
     * opens the wrong screen, and waitUntil polls because the URL may be set only after setup
     * returns.
     */
    private fun privacyPage(): String? {
        val s = setting()
        click(s, R.id.rl_ys)
        val next = shadowOf(s).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, next.component!!.className)
        val web = Robolectric.buildActivity(WebviewActivity::class.java, next).setup().get()
            .findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(web).lastLoadedUrl != null }
        return shadowOf(web).lastLoadedUrl
    }

    @Test
    fun privacyRowLoadsTheLinkTheBackendLists() =
        assertEquals("https://www.example.com/xcxj/privacy.html", privacyPage())

    @Test
    fun privacyRowLoadsErrorPageWhenNoLinkIsListed() {
        // Removing the protocolType 1 entries takes away the link the privacy row needs, so the
        // page is expected to fall back to the error URL.
        BackendServer.agreements = BackendServer.agreements.filter { it.protocolType != 1 }
        assertEquals("https://error/", privacyPage())
    }

    @Test
    fun higherVersionShowsUpdateDialog() {
        val s = setting()
        click(s, R.id.rl_update)
        // The backend offers a version above the app's V1.0.0, so the dialog appears; OK passes
        // the download URL as the data of a started activity and closes the dialog.
        waitUntil { ShadowDialog.getLatestDialog() is WmNewVersionDialog }
        val d = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.1.0", d.findViewById<TextView>(R.id.tv_dialog_title)!!.text)
        d.tap(R.id.tv_dialog_ok)
        assertEquals("https://www.example.com/download/camera-1.1.0.apk", shadowOf(s).nextStartedActivity.dataString)
        assertFalse(d.isShowing)
    }

    @Test
    fun mustUpdateDialogCannotBeClosed() {
        // mustUpdate "1" is expected to make the dialog non-cancelable with its cancel button
        // hidden; OK starts the download but leaves the dialog open.
        BackendServer.updates[0].configValue =
            """{"versionId":"2.0","versionBody":"b","downloadUrl":"https://www.example.com/a.apk","mustUpdate":"1"}"""
        click(setting(), R.id.rl_update)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val d = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(d).isCancelable)
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_dialog_cancel)!!.visibility)
        d.tap(R.id.tv_dialog_ok)
        assertTrue(d.isShowing)
    }

    @Test
    fun lowerOrMissingVersionToastsLatest() {
        BackendServer.updates[0].configValue = """{"versionId":"0.9.0"}"""
        click(setting(), R.id.rl_update)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // The reset keeps the second wait from passing on the first toast. With an empty list the
        // backend takes its no-config branch, which must end in the same toast and with no dialog.
        ShadowToast.reset()
        BackendServer.updates = emptyList()
        click(setting(), R.id.rl_update)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * Seeds person_p and tryCount so the reset is visible, and checks that the switch shows the
     * seeded flag when the page opens.
     */
    private fun settingWithData(): SettingActivity {
        MmkvUtil.set("person_p", true)
        SharedPreUtils.getInstance().setParam("tryCount", 1)
        return setting().also { assertTrue(it.findViewById<CheckBox>(R.id.cb_switch).isChecked) }
    }

    /**
     * Idling 2 s, then 1 s more, pins the exit to the 3 s mark: no activity may finish early,
     * every one passed in must finish then, and both stored values must be back to their defaults.
     */
    private fun assertResetAfter3s(vararg open: Activity) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(open.any { it.isFinishing })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(open.all { it.isFinishing })
        assertFalse(MmkvUtil.getBoolean("person_p"))
        assertEquals(0, SharedPreUtils.getInstance().getParam("tryCount", 0))
    }

    @Test
    fun twoStepDeregistrationClearsDataAndExits() {
        val s = settingWithData()
        click(s, R.id.rl_about)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(s).nextStartedActivity).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        click(s, R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog()
        first.tap(R.id.tv_dialog_ok)
        val second = ShadowDialog.getLatestDialog()
        // Deregistration needs two confirmations: OK on the first dialog must open a second,
        // distinct one. The About page is opened first to check that the exit finishes it too.
        assertNotSame(first, second)
        second.tap(R.id.tv_dialog_ok)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertResetAfter3s(s, about)
    }

    @Test
    fun deleteUserConfirmationClearsDataAndExits() {
        val s = settingWithData()
        click(s, R.id.rl_delete_user)
        ShadowDialog.getLatestDialog().tap(R.id.tv_dialog_ok)
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertResetAfter3s(s)
    }
}
