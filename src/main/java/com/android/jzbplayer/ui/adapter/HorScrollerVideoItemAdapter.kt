/*
 * Binds VideoInfo items into the shared item layout for a horizontal scroller. It has the same
 * structure as the drama scroller adapter: an optional corner radius is applied at holder
 * creation, and each bind applies a 16:9 thumbnail sizing before filling the item's content.
 */
package com.android.jzbplayer.ui.adapter

import android.view.ViewGroup

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * The data list may be omitted, so the adapter can be created empty and given data later through
 * the base adapter.
 */
class HorScrollerVideoItemAdapter(datas: List<VideoInfo>? = null, private val thumbViewCornerRadiusPx: Int = -1)
    : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.video_item_hor_more_layout, datas){

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // A radius of -1 skips the override; any other value is applied once per created holder.
        if(thumbViewCornerRadiusPx != -1) {
            holder.getView<QMUIRadiusImageView>(blfutv.com.R.id.videoThumbnailTv).setCornerRadius(thumbViewCornerRadiusPx)
        }
        return holder
    }

    override fun convert(helper: BaseViewHolder, item: VideoInfo) {
        // The 16:9 sizing is redone at every bind, so recycled cells are always resized for the
        // item they now show.
        UIUtils.setViewAspectRatio16_9(helper.getView(blfutv.com.R.id.videoThumbnailTv))
        UIUtils.convertVideoItem(helper, item)
    }
}
