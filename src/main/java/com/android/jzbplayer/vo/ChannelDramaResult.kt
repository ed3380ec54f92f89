/*
 * Groups a subcategory channel with its drama and advertising lists; type is always 1.
 */
package com.android.jzbplayer.vo

/**
 * 综艺直播返回实体
 */
data class ChannelDramaResult(
        val videoSubCategory: Channel,
        val list: List<DramaInfo>,
        val advertisingList: List<Advertising>
) {
    val type = 1
}
