/*
 * Wraps a video with a selection flag that equals and copy ignore.
 */
package com.android.jzbplayer.vo

data class CollectionVideo(
    val video: VideoInfo
) {
    var isSelect = false
}
