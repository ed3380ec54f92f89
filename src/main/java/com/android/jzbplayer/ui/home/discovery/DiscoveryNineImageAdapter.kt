/*
 * Binds image URLs into grid cells, opening a preview of the whole list when a cell is tapped. The
 * cell heights depend on screen width, so init computes them once. Each call to convert then picks
 * the height that matches how many images the list holds.
 */
package com.android.jzbplayer.ui.home.discovery

import android.content.Context
import android.support.v7.widget.GridLayoutManager

import com.android.jzbplayer.R
import com.android.jzbplayer.ui.image.ImageInfo
import com.android.jzbplayer.ui.image.UIImagePreviewActivity
import com.android.jzbplayer.utils.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper

/**
 * 动态中的 - 图片适配器
 */
class DiscoveryNineImageAdapter(context: Context, datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.discovery_img_item, datas) {
    var singleHeight = 0
    var multiHeight = 0
    var itemMargin = 0

    init {
        // Half the content width: screen width minus the horizontal spacing on both sides, divided
        // by 2; e.g. (1080 - 2*48) / 2 = 492.
        singleHeight = (QMUIDisplayHelper.getScreenWidth(context) - QMUIResHelper.getAttrDimen(context, R.attr.qmui_content_spacing_horizontal) * 2) / 2
        // Content width minus two 3dp gaps, split into three; e.g. with 3dp = 9px, (1080 - 96 -
        // 18) / 3 = 322.
        multiHeight = (QMUIDisplayHelper.getScreenWidth(context) - QMUIResHelper.getAttrDimen(context, R.attr.qmui_content_spacing_horizontal) * 2 - QMUIDisplayHelper.dp2px(context, 3) * 2) / 3
        itemMargin = QMUIDisplayHelper.dp2px(context, 3)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val itemView = helper.itemView
        // The cast requires the RecyclerView to use a GridLayoutManager; with any other layout
        // manager it throws ClassCastException.
        val params = itemView.layoutParams as GridLayoutManager.LayoutParams
        val size = mData.size
        val position = helper.adapterPosition
        // A single image gets the larger half-width height; two or more share the third-width
        // height.
        if (size == 1) {
            params.height = singleHeight
        } else {
            params.height = multiHeight
        }

        itemView.layoutParams = params

        GlideUtils.image(item, helper.getView(R.id.img))

        // The position read at bind time makes the preview open on the tapped image, while the
        // list passed in holds every image.
        helper.itemView.setOnClickListener {
            UIImagePreviewActivity.start(mContext, ImageInfo.createMulti(mData, null), position)
        }
    }

}
