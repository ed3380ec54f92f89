/*
 * Binds a list of DramaInfo items into cells of a shared item layout: each new cell gets a white
 * background, and at every bind the thumbnail is resized and UIUtils fills in the item's content.
 */
package com.android.jzbplayer.ui.adapter

import android.graphics.Color
import android.view.ViewGroup

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.DramaInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class DramaGridFixAdapter(datas : List<DramaInfo>): BaseQuickAdapter<DramaInfo, BaseViewHolder>(R.layout.video_item_hor_more_layout, datas){

    /**
     * The white background is set once per created holder rather than per bind, so recycled cells
     * keep it.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var holder = super.onCreateDefViewHolder(parent, viewType)
        holder.itemView.setBackgroundColor(Color.WHITE)
        return holder
    }

    override fun convert(helper: BaseViewHolder, item: DramaInfo) {
        // The thumbnail size is recomputed at each bind from the ratio 0.75, the count 3 and a 5dp
        // spacing converted to pixels for the current context.
        UIUtils.setViewAspectRatio(helper.getView(blfutv.com.R.id.videoThumbnailTv), 0.75f, 3, QMUIDisplayHelper.dp2px(mContext, 5))
        UIUtils.convertDramaItem(helper, item)
    }
}
