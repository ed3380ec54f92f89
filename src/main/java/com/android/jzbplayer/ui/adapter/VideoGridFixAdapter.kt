/*
 * Binds VideoInfo items into cells of the shared item layout: each created cell gets a white
 * background, and every bind sizes the thumbnail and then lets UIUtils fill the video's content.
 */
package com.android.jzbplayer.ui.adapter

import android.graphics.Color
import android.view.ViewGroup

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class VideoGridFixAdapter(datas : MutableList<VideoInfo>): BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.video_item_hor_more_layout, datas){

    /**
     * The background is applied at creation, so it survives recycling without being set again at
     * each bind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        holder.itemView.setBackgroundColor(Color.WHITE)
        return holder
    }

    override fun convert(helper: BaseViewHolder, item: VideoInfo) {
        // The thumbnail is sized from the ratio 16/9, the count 2 and a 5dp spacing converted to
        // pixels, and this is redone at every bind.
        UIUtils.setViewAspectRatio(helper.getView(blfutv.com.R.id.videoThumbnailTv), 16f / 9f, 2, QMUIDisplayHelper.dp2px(mContext, 5))
        UIUtils.convertVideoItem(helper, item)
    }
}
