/*
 * Saripaar quick rule for an EditText that only checks that some text was entered; any non-empty
 * string, even spaces, passes.
 */
package com.android.jzbplayer.validate

import android.content.Context
import android.widget.EditText

import com.mobsandgeeks.saripaar.QuickRule

class PhoneNumRule @JvmOverloads constructor(sequence: Int = 0) :
    QuickRule<EditText>(sequence) {


    override fun isValid(view: EditText): Boolean {
        return view.text.toString().isNotEmpty()
    }

    override fun getMessage(context: Context): String? {
        return "请输入手机号！"
    }
}
