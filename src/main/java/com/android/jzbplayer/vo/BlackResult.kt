/*
 * One blacklist entry: its id key, creation date and user.
 */
package com.android.jzbplayer.vo

data class BlackResult (
    val blacklistId: BlacklistId,
    val createDate: String,
    val user: UpUser
)
