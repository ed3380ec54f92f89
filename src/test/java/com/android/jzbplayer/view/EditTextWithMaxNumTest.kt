/*
 * Tests the "length/max" counter of EditTextWithMaxNum with a limit of 20 as text is appended,
 * set, deleted and pasted past the limit, and checks the toast shown only when input is cut.
 */
package com.android.jzbplayer.view

import android.widget.TextView
import com.android.jzbplayer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditTextWithMaxNumTest {
    /**
     * The limit is passed as a string. JUnit builds a new test instance for each test, so every
     * test starts from an empty view.
     */
    private val view = EditTextWithMaxNum(RuntimeEnvironment.getApplication()).apply { setMaxNum("20") }
    private val counter = view.findViewById<TextView>(R.id.max_num_text)!!

    @Test
    fun theCounterFollowsTypingSettingAndDeleting() {
        assertEquals("0/20", counter.text.toString())
        view.editText.append("abc")
        assertEquals("3/20", counter.text.toString())
        view.setText("hello")
        assertEquals("5/20", counter.text.toString())
        view.editText.text.delete(0, 2)
        assertEquals("llo" to "3/20", view.text to counter.text.toString())
        // Edits that stay under the limit must not show the warning.
        assertNotEquals("最多输入20个字！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pastingPastTheLimitIsCutAtTheLimitWithAWarning() {
        view.editText.append("abc")
        // Inserting 25 characters after "abc" would give 28; the text is cut to the first 20, the
        // cursor is set at position 20, and the warning is shown.
        view.editText.text.insert(3, "0123456789012345678901234")
        assertEquals("abc01234567890123456" to "20/20", view.text to counter.text.toString())
        assertEquals(20, view.editText.selectionEnd)
        assertEquals("最多输入20个字！", ShadowToast.getTextOfLatestToast())
    }
}
