/*
 * Holds drama and video lists side by side as one result value.
 */
package com.android.jzbplayer.vo

data class TagVideoResult(val dramaList: List<DramaInfo>, val videoList: List<VideoInfo>)
