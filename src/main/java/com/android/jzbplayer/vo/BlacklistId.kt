/*
 * Two-part key of a blacklist entry, made of blackId and userId.
 */
package com.android.jzbplayer.vo

data class BlacklistId (
    val blackId: String,
    val userId: String
)
