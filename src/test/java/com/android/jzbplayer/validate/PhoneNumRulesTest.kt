/*
 * Tests the two phone-number rules on EditTexts holding sample text. PhoneNumRule rejects only an
 * empty field, so blank text and letters pass. PhoneNumInputRule needs exactly 11 digits starting
 * with 1, with no spaces.
 */
package com.android.jzbplayer.validate

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhoneNumRulesTest {
    private fun field(text: String) = EditText(RuntimeEnvironment.getApplication()).apply { setText(text) }

    @Test
    fun aPhoneNumberIsRequired() {
        val rule = PhoneNumRule()
        assertEquals(listOf(false, true, true), listOf("", " ", "abc").map { rule.isValid(field(it)) })
    }

    @Test
    fun aPhoneNumberIsElevenDigitsStartingWithOne() {
        val rule = PhoneNumInputRule()
        val cases = mapOf("13800000001" to true, "19912345678" to true, "" to false, "1380000000" to false,
            "138000000012" to false, "23800000001" to false, "1380000000a" to false, "138 0000 0001" to false)
        // associateWith keeps the order of the keys, so a failure prints each input beside its
        // expected and actual result.
        assertEquals(cases, cases.keys.associateWith { rule.isValid(field(it)) })
    }
}
