/*
 * Holds one reply; an empty toUserId marks a direct comment.
 */
package com.android.jzbplayer.view.comment

data class CommentReply(
    val content:String,
    val toUserId:String,
    val toUserName:String,
    val userId:String,
    val userName:String
)
