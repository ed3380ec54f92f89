/*
 * Checks, under Robolectric, that QmuiHelper.showListActionPopWithIcon colours a row's text from
 * the colour resource given in its QmuiItemData. It shows the popup over a plain TextView anchor
 * and takes the ListView from the latest popup window. It then builds row 0 through the adapter
 * and compares that row's text colour with the resolved colour.
 */
package com.android.commonlibs.qmui

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.widget.ListView
import android.widget.TextView
import com.android.commonlibs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QmuiHelperTest {
    @Test
    fun anIconRowShowsTheColourItsResourceNames() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val anchor = TextView(activity).also { activity.setContentView(it) }
        QmuiHelper.showListActionPopWithIcon(activity, listOf(QmuiItemData("删除", 0, R.color.colorPrimary)), anchor) { _, _ -> }
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val text = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.text)
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), text.currentTextColor)
    }
}
