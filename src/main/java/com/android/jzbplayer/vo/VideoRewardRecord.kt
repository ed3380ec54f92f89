/*
 * Immutable reward entry tying a video to two user ids; the amounts stay strings.
 */
package com.android.jzbplayer.vo

data class VideoRewardRecord(
    val allAmount: String,
    val amount: String,
    val createDate: String,
    val id: String,
    val img: String,
    val title: String,
    val toUserId: String,
    val userId: String,
    val userName: String,
    val videoId: String
)
