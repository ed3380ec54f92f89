/*
 * Helpers for TextView and EditText: compound drawables sized to their intrinsic bounds, a
 * foreground-colour span over one range, and a watcher that trims excess decimal digits.
 */
package com.android.commonlibs.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

object CommonUtil {

    private fun drawable(context: Context, @DrawableRes res: Int): Drawable? =
        ContextCompat.getDrawable(context, res)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }

    fun setDrawableLeft(context: Context, tv: TextView?, @DrawableRes res: Int) {
        // Each setter passes all four sides, so a drawable set earlier on another side is cleared.
        tv?.setCompoundDrawables(drawable(context, res), null, null, null)
    }

    fun setDrawableTop(context: Context, tv: TextView?, @DrawableRes res: Int) {
        tv?.setCompoundDrawables(null, drawable(context, res), null, null)
    }

    fun setDrawableRight(context: Context, tv: TextView?, @DrawableRes res: Int) {
        tv?.setCompoundDrawables(null, null, drawable(context, res), null)
    }

    fun spanForegroundString(text: String, start: Int, end: Int, @ColorInt color: Int): CharSequence =
        SpannableString(text).apply { setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    /**
     * Cuts the input of [edit] to at most [decimals] digits after the decimal point.
     */
    class DecimalTextWatcher(private val edit: EditText, private val decimals: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val dot = s.indexOf('.')
            // With decimals 2 and "12.345", dot is 2 and 6 - 2 - 1 = 3 digits follow it, so chars
            // 5 to 6 are deleted, giving "12.34".
            if (dot >= 0 && s.length - dot - 1 > decimals) {
                // The deletion fires afterTextChanged again; that pass finds no excess, so it
                // stops.
                s.delete(dot + decimals + 1, s.length)
                edit.setSelection(s.length)
            }
        }
    }
}
