/*
 * Holds a post's video thumbnail and video URLs, and counts as empty when either one is null or
 * empty.
 */
package com.android.jzbplayer.view.publishview

import android.text.TextUtils

/**
 * 发布的动态的视频数据
 */
data class VideoData(
    var thumbUrl:String?,
    var videoUrl:String?
) {
    fun isVideoEmpty():Boolean{
        return TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(thumbUrl)
    }
}
