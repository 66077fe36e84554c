/*
 * Tests the effect buttons on MainActivity, each of which must open WmUseSpecialEffectDialogWm.
 * With permissions granted, the free try records tryCount 1 and opens TakeCamActivity in take mode
 * with the effect's type. After that the try button is hidden, and the sure button still starts
 * the camera. With permissions refused, the three permissions are requested,
 * WmPermissionsTipDialogWm is shown and the camera stays closed.
 */
package com.rs.colorful.camera.ui.home

import android.Manifest.permission.*
import android.content.pm.PackageManager
import android.view.View
import com.rs.colorful.camera.R
import com.rs.colorful.camera.dialogutils.WmPermissionsTipDialogWm
import com.rs.colorful.camera.dialogutils.WmUseSpecialEffectDialogWm
import com.rs.colorful.camera.ui.camera.TakeCamActivity
import com.rs.colorful.camera.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeEffectTest {
    private val perms = arrayOf(
        WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA
    )

    private fun tapEffect(a: MainActivity, id: Int): android.app.Dialog {
        a.findViewById<View>(id).performClick()
        return ShadowDialog.getLatestDialog().also { assertTrue(it is WmUseSpecialEffectDialogWm && it.isShowing) }
    }

    @Test
    fun freeTryIsOfferedOnceAndOpensTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapEffect(a, R.id.iv_fgzh).findViewById<View>(R.id.tv_dialog_try).performClick()
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))
        // single() drains every started intent, which proves that the try started exactly one
        // activity.
        val cam = generateSequence { shadowOf(a).nextStartedActivity }.single()
        assertEquals(TakeCamActivity::class.java.name, cam.component!!.className)
        assertEquals(1, cam.getIntExtra("type", 0))
        assertTrue(cam.getBooleanExtra("isTake", false))

        // Clears the queue so that the next started activity read is the one from the second
        // dialog.
        shadowOf(a).clearNextStartedActivities()
        val d = tapEffect(a, R.id.iv_txzq)
        // With tryCount already at 1, the dialog hides the try button; iv_txzq is expected to map
        // to type 5.
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_dialog_try).visibility)
        d.findViewById<View>(R.id.tv_dialog_sure).performClick()
        assertEquals(5, shadowOf(a).nextStartedActivity.getIntExtra("type", 0))
    }

    @Test
    fun refusedPermissionShowsTheTip() {
        // No permissions are granted here, so the sure button must ask for them.
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapEffect(a, R.id.iv_hbss).findViewById<View>(R.id.tv_dialog_sure).performClick()
        val req = shadowOf(a).lastRequestedPermission
        assertEquals(perms.toList(), req.requestedPermissions.toList())
        // Denies all three, with one result for each requested permission.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip is WmPermissionsTipDialogWm && tip.isShowing)
        // generateSequence drains the queue until it returns null, so any start of TakeCamActivity
        // would be found.
        val started = generateSequence { shadowOf(a).nextStartedActivity }
        assertTrue(started.none { it.component?.className == TakeCamActivity::class.java.name })
    }
}
