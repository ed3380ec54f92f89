/*
 * Bundles one uploader's profile with a mutable list of their videos.
 */
package com.android.jzbplayer.vo

data class UpListResult (
        val user: UpUser,
        val videoList: MutableList<VideoInfo>
        )
