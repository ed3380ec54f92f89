/*
 * Logging helpers: d and e write to Logcat under the fixed tag or a given one, and json logs a
 * title followed by pretty-printed JSON.
 */
package com.android.commonlibs.common

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object LogKw {
    private const val TAG = "LogKw"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /**
     * A null message is logged as the text "null".
     */
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    fun json(tag: String, title: String, json: String) {
        Log.d(tag, title + "\n" + getPrettyJson(json))
    }

    /**
     * Text that is not JSON is returned unchanged.
     */
    fun getPrettyJson(json: String): String = try {
        val element = JsonParser().parse(json)
        // Plain strings, numbers and other JSON values that are neither object nor array come back
        // unchanged; disableHtmlEscaping keeps characters such as < and > as they are.
        if (element.isJsonObject || element.isJsonArray)
            GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(element) else json
    } catch (e: Exception) {
        json
    }
}
