/*
 * Shows a MessageDialog on a plain Activity and presses both buttons. The listener must hear
 * confirm as 1 and cancel as 0, and only cancel may dismiss the dialog.
 */
package com.android.jzbplayer.view.dialog

import android.app.Activity
import android.widget.Button
import com.android.jzbplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {
    @Test
    fun theListenerHearsWhichButtonWasPressedAndOnlyCancelCloses() {
        val pressed = mutableListOf<Int>()
        MessageDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
            .setTitle("提示").setMessage("确定删除？").bindListener { which, _ -> pressed.add(which) }.show()
        // getLatestDialog gives the dialog just shown, so its buttons can be found by id.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        // The confirm press must leave the dialog showing.
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.cancelBtn)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf(1, 0), pressed)
    }
}
