/*
 * Pairs a User with a token string, and neither field can be null.
 */
package com.android.jzbplayer.vo

data class Login(
    val userInfo: User,
    val token: String,
)
