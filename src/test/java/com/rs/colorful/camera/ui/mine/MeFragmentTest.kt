/*
 * Tests MeFragment, the ll_three tab of MainActivity, which lists the picture paths stored in the
 * SharedPreUtils "templates" list. Paths with missing files are left out of the list but kept in
 * storage. Tapping a picture opens ShowPicActivity, and edit mode deletes the chosen pictures
 * after a confirm dialog. An empty list shows a tip with no edit button, and leaving right after a
 * refresh must not crash.
 */
package com.rs.colorful.camera.ui.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rs.colorful.camera.R
import com.rs.colorful.camera.ui.home.MainActivity
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    private val dir = RuntimeEnvironment.getApplication().filesDir
    private val a = File(dir, "a.jpg").path
    private val b = File(dir, "b.jpg").path
    private val gone = File(dir, "gone.jpg").path

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Writes a.jpg and b.jpg but never gone.jpg, stores the paths in the given order, then opens
     * the tab and waits for the list to get a child.
     */
    private fun mine(vararg paths: String): MainActivity {
        File(a).writeText("a"); File(b).writeText("b")
        SharedPreUtils.getInstance().setDataList("templates", paths.toMutableList())
        // Kept in a field so that the refresh test can drive the activity through pause, stop and
        // destroy.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val act = controller.get()
        act.findViewById<View>(R.id.ll_three).performClick()
        // rv(act) is null until the fragment's view exists, hence the fallback to 0.
        waitUntil { rv(act)?.childCount ?: 0 > 0 }
        return act
    }

    private fun rv(act: MainActivity) = act.findViewById<RecyclerView>(R.id.rv_mine_fragment)
    private fun click(act: MainActivity, id: Int) = act.findViewById<View>(id).performClick()

    @Test
    fun listsSavedPicturesAndOpensOne() {
        val act = mine(a, gone, b)
        // Three paths go in and two are shown: gone.jpg has no file, so b.jpg moves to position 1.
        assertEquals(2, rv(act).adapter!!.itemCount)
        rv(act).getChildAt(1).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ShowPicActivity::class.java.name, next.component!!.className)
        assertEquals(b, next.getStringExtra("url"))
        val pic = Robolectric.buildActivity(ShowPicActivity::class.java, next).setup().get()
        pic.findViewById<View>(R.id.iv_back_pic_activity).performClick()
        assert(pic.isFinishing)
    }

    @Test
    fun editModeDeletesChosenPicture() {
        val act = mine(a, gone, b)
        click(act, R.id.tv_edit)
        click(act, R.id.tv_delete)
        assertEquals("请先选择要删除的图片~", ShadowToast.getTextOfLatestToast())
        val mark = { rv(act).getChildAt(0).findViewById<TextView>(R.id.tv_mine_choose) }
        // The choose mark appears asynchronously once edit mode is on.
        waitUntil { mark().visibility == View.VISIBLE }
        rv(act).getChildAt(0).performClick()
        waitUntil { mark().text == "已选" }
        assertEquals("选择1张照片", act.findViewById<TextView>(R.id.tv_delete_number).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-click window
        click(act, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_ok).performClick()
        // Only a.jpg's path is removed from storage; gone.jpg stays because it was never listed,
        // which leaves one visible item.
        assertEquals(listOf(gone, b), SharedPreUtils.getInstance().getDataList<String>("templates"))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rv(act).adapter!!.itemCount)
    }

    @Test
    fun refreshThenLeavingWithinTwoSecondsDoesNotCrash() {
        val refresh = mine(a).findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh listener was called directly through SwipeRefreshLayout's private mListener
        // field. The activity is then destroyed and three seconds of main-looper time run, so any
        // delayed work the refresh posted runs after the views are gone; the test passes if
        // nothing throws.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun emptyListShowsTip() {
        val act = mine(gone)
        // The tip spans two lines through an embedded newline, and the edit button is hidden when
        // there is nothing to edit.
        assertEquals("暂无照片内容\n快去首页试用特色相机吧", act.findViewById<TextView>(R.id.textView).text)
        assertEquals(View.GONE, act.findViewById<View>(R.id.tv_edit).visibility)
    }
}
