/*
 * Checks the bottom tabs and back handling of MainActivity: ll_two shows HomeFragment and ll_three
 * shows MeFragment, with exactly one fragment visible and only the matching tab selected. A first
 * back press only shows the exit-prompt toast, and a second press finishes the activity.
 */
package com.rs.colorful.camera.ui.home

import android.view.View
import com.rs.colorful.camera.R
import com.rs.colorful.camera.ui.mine.MeFragment
import com.rs.colorful.camera.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.effect.ImageEffectServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // MainActivity asks the image-effect service for a token at start.
    @Before
    fun start() = ImageEffectServer.start()

    @After
    fun stop() = ImageEffectServer.stop()

    @Test
    fun tabsSwitchAndDoubleBackExits() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val two = a.findViewById<View>(R.id.ll_two)
        val three = a.findViewById<View>(R.id.ll_three)
        fun shown() = a.supportFragmentManager.fragments.filter { it.isVisible }
        // Fragment transactions complete on the main looper, so each switch is polled with
        // waitUntil before the asserts.
        waitUntil { shown().isNotEmpty() }
        assertTrue(shown().single() is HomeFragment)
        assertTrue(two.isSelected)

        three.performClick()
        waitUntil { shown().single() is MeFragment }
        assertTrue(three.isSelected)
        assertFalse(two.isSelected)

        two.performClick()
        waitUntil { shown().single() is HomeFragment }
        assertTrue(two.isSelected)
        assertFalse(three.isSelected)

        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // The second press comes immediately, with no looper time between the two presses.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
