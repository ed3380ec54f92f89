/*
 * Saripaar quick rule for an EditText that passes when its text matches the library's simple
 * mobile-number check, and otherwise reports a fixed prompt.
 */
package com.android.jzbplayer.validate

import android.content.Context
import android.widget.EditText

import com.blankj.utilcode.util.RegexUtils
import com.mobsandgeeks.saripaar.QuickRule

class PhoneNumInputRule @JvmOverloads constructor(sequence: Int = 0) :
    QuickRule<EditText>(sequence) {


    override fun isValid(view: EditText): Boolean {
        return RegexUtils.isMobileSimple(view.text.toString())
    }

    override fun getMessage(context: Context): String? {
        return "请正确输入手机号！"
    }
}
