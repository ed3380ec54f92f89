/*
 * Groups a sub-category's videos with its adverts; its type is always 2.
 */
package com.android.jzbplayer.vo

data class ChannelVideoResult(
    val videoSubCategory: Channel,
    val list: List<VideoInfo>,
    val advertisingList: List<Advertising>
) {
    val type = 2
}
