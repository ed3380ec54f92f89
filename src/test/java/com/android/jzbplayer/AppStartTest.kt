/*
 * Runs two app launches through AppStart against the Backend and checks the screen names it
 * recorded. The first open is expected to pass through the guide and land on a MainActivity with
 * five tabs and a HomeMainFragment. The second open follows in the same test and goes from the
 * launcher straight to the home tab.
 */
package com.android.jzbplayer

import android.support.design.widget.TabLayout
import com.android.jzbplayer.ui.home.HomeMainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.backend.shutdown()

    @Test
    fun firstOpenShowsTheGuideAndASecondOpenSkipsIt() {
        val main = start.open()
        assertEquals("launcher", start.screens[0])
        assertEquals("guide", start.screens[1])
        assertEquals(5, main.findViewById<TabLayout>(R.id.tabs)!!.tabCount)
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeMainFragment })

        // Clearing screens makes the indices below refer to the second open only.
        start.screens.clear()
        start.open()
        assertEquals("launcher", start.screens[0])
        assertEquals("main-home", start.screens[1])
    }
}
