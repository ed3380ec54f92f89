/*
 * Holds one danmu for a video: its text, its author, and when it plays.
 */
package com.android.jzbplayer.vo

/**
 * Unlike VideoComment, time is an Int here and the class is not Serializable.
 */
data class VideoDanmu(
        val content: String,
        val createDate: String,//评论的创建时间
        val id: String,
        val time: Int,//弹幕时间
        val userIcon: String,
        val userId: String,
        val userName: String,
        val videoId: String
)
