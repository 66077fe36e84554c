/*
 * Opens two secondary screens directly by intent. ManageSpaceActivity must show its fixed text and
 * be finished by ActivityUtil's popAllActivity. AppUsageDialogActivity must start its drawable's
 * animation and place its window at bottom gravity.
 */
package com.rs.colorful.camera.ui

import android.content.Intent
import android.widget.TextView
import com.rs.colorful.camera.ui.home.ManageSpaceActivity
import com.rs.colorful.camera.ui.mine.AppUsageDialogActivity
import com.rs.colorful.camera.util.ActivityUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SideScreensTest {
    private fun <T> intent(c: Class<T>) = Intent(RuntimeEnvironment.getApplication(), c)

    @Test
    fun manageSpaceShowsItsTextAndIsFinishedWithAllOthers() {
        val a = Robolectric.buildActivity(ManageSpaceActivity::class.java, intent(ManageSpaceActivity::class.java)).setup().get()
        // The screen's root view, the first child of android.R.id.content, must itself be the
        // TextView, or the cast fails.
        val text = a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("暂无需要清理的空间", text.text.toString())
        ActivityUtil.getInstance().popAllActivity()
        assertTrue(a.isFinishing)
    }

    @Test
    fun usageSheetRunsItsAnimationAtTheBottom() {
        val a = Robolectric.buildActivity(AppUsageDialogActivity::class.java, intent(AppUsageDialogActivity::class.java)).setup().get()
        assertTrue(a.drawable!!.isRunning)
        assertEquals(android.view.Gravity.BOTTOM, a.window.attributes.gravity)
    }
}
