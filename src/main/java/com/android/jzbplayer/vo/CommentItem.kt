/*
 * Holds one comment's text, times and ids, plus the name and icon of its author and its addressee.
 */
package com.android.jzbplayer.vo

data class CommentItem(
    val content: String,
    val createDate: String,
    val id: String,
    val moodId: String,
    val time: String,
    val toUserIcon: String,
    val toUserId: String,
    val toUserName: String,
    val userIcon: String,
    val userId: String,
    val userName: String
)
