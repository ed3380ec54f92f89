/*
 * Shows a short toast; the plain function is called showToastTo on the JVM because the extension
 * already compiles to its signature.
 */
package com.android.commonlibs.common

import android.content.Context
import android.widget.Toast

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastTo")
fun showToast(context: Context, msg: String) = context.showToast(msg)
