/*
 * Receives a payment's outcome: success, or failure with a readable reason.
 */
package com.android.jzbplayer.pay

interface PayCallback {
    fun onSuccess()
    fun onFailure(message : String)
}
