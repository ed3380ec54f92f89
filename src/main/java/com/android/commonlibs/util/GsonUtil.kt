/*
 * Hands one shared Gson with default settings to every caller of getGson.
 */
package com.android.commonlibs.util

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    fun getGson(): Gson = gson
}
