/*
 * Shows a list of image URLs. Tapping one opens UIImagePreviewActivity with all of them and the
 * tapped index, so the preview can page between the images.
 */
package com.android.jzbplayer.ui.home.discovery

import android.content.Context
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.image.ImageInfo
import com.android.jzbplayer.ui.image.UIImagePreviewActivity
import com.android.jzbplayer.utils.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DiscoveryImgAdapter(private val context: Context, layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        GlideUtils.image(item, helper.getView(R.id.img))
        helper.itemView.setOnClickListener {
            // adapterPosition is read at click time, so the index matches the item's current place
            // in the list, and mData is the adapter's live list.
            UIImagePreviewActivity.start(context, ImageInfo.createMulti(mData, null), helper.adapterPosition)
        }
    }
}
