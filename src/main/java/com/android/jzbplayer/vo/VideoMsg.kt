/*
 * Immutable message record whose fields, even the read flag and date, are all strings.
 */
package com.android.jzbplayer.vo

data class VideoMsg(
    val content: String,
    val createDate: String,
    val desc: String,
    val id: String,
    val img: String,
    val isRead: String,
    val title: String,
    val userId: String
)
