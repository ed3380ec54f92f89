/*
 * History entry wrapping a VideoInfo; equality ignores the mutable isSelect.
 */
package com.android.jzbplayer.vo

data class VideoVisitHistory(
    val end: Int,
    val id: String,
    val proportion: Float,
    val step: String,
    val time: String,
    val video: VideoInfo
) {
    var isSelect = false
}
