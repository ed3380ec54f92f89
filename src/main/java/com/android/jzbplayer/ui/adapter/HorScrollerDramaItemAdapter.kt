/*
 * Binds DramaInfo items into the shared item layout for a horizontal scroller. An optional corner
 * radius is applied once when each holder is created, and every bind sizes the thumbnail through
 * UIUtils before filling the item's content.
 */
package com.android.jzbplayer.ui.adapter

import android.view.ViewGroup

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.DramaInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class HorScrollerDramaItemAdapter(datas: List<DramaInfo>, private val thumbViewCornerRadiusPx: Int = -1)
    : BaseQuickAdapter<DramaInfo, BaseViewHolder>(R.layout.video_item_hor_more_layout, datas){

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // -1 is the default and means no override, so the thumbnail keeps whatever corner radius
        // its layout gives it; any other value, including 0, is applied to every holder this
        // adapter creates.
        if(thumbViewCornerRadiusPx != -1) {
            holder.getView<QMUIRadiusImageView>(blfutv.com.R.id.videoThumbnailTv).setCornerRadius(thumbViewCornerRadiusPx)
        }
        return holder
    }

    override fun convert(helper: BaseViewHolder, item: DramaInfo) {
        // The thumbnail is sized through the 3:4 helper with the argument 100 at each bind, before
        // the content is filled in.
        UIUtils.setViewAspectRatio3_4(helper.getView(blfutv.com.R.id.videoThumbnailTv), 100)
        UIUtils.convertDramaItem(helper, item)
    }
}
