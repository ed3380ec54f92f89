/*
 * Immutable record of seven fields, all strings except the integer status.
 */
package com.android.jzbplayer.vo

data class WithdrawMsg(
    val title: String,
    val createDate: String,
    val money: String,
    val payNumber: String,
    val payName: String,
    val status: Int,
    val reason: String
)
