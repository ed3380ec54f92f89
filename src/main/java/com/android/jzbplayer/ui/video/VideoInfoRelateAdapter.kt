/*
 * Binds each related video to a list row, showing its 16:9 thumbnail, its title and its labels.
 */
package com.android.jzbplayer.ui.video

import android.widget.ImageView

import blfutv.com.R

import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The layout passed in must contain the thumbnail, title and description view ids used in convert.
 */
class VideoInfoRelateAdapter(layoutId: Int) : BaseQuickAdapter<VideoInfo, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: VideoInfo) {
        GlideUtils.video16_9Img(item.img, helper.getView<ImageView>(R.id.videoThumbnailTv))
        helper.setText(R.id.videoTitleText, item.title)
                .setText(R.id.videoDesText, item.labels)
    }
}
