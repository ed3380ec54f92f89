/*
 * Immutable record of seven string fields, with data-class equality and toString.
 */
package com.android.jzbplayer.vo

data class WxChatPayParams(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
)
