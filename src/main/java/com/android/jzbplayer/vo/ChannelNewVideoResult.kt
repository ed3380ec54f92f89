/*
 * Bundles one channel's videos, dramas and adverts into a multi-type list entry; the adapter reads
 * its view type from the constructor's type.
 */
package com.android.jzbplayer.vo

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ChannelNewVideoResult(val videoCategory: Channel,
                                 val videoList:List<VideoInfo>,
                                 val dramaList: List<DramaInfo>,
                                 val advertisingList: List<Advertising>,
                                 val type: Int): MultiItemEntity {
    /**
     * The value is returned unchanged, so callers choose the layout when building each entry.
     */
    override fun getItemType(): Int {
        return type
    }
}
