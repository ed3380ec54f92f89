/*
 * Binds discovery feed items to two row layouts: type 0 shows an image grid and type 1 a video
 * thumbnail. convert fills the shared header, counters and like state. It registers replyText and
 * likeText, plus actionBtn when imageAction is set, as child click targets for the adapter's
 * listener, then branches on the view type. Rows are recycled, so the nested image RecyclerView is
 * set up once per view holder and only refilled after that.
 */
package com.android.jzbplayer.ui.home.discovery

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.android.jzbplayer.R
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.view.layoutmanager.NineGridImageItemDecoration
import com.android.jzbplayer.view.layoutmanager.NineGridImageLayoutManager
import com.android.jzbplayer.vo.DiscoveryItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

/**
 * imageAction is read on every bind, so changing it affects rows bound afterwards.
 */
class DiscoveryListAdapter(data: List<DiscoveryItem>, var imageAction: Boolean = false) : BaseMultiItemQuickAdapter<DiscoveryItem, BaseViewHolder>(data) {

    init {
        // These type keys are the same values that convert switches on.
        addItemType(0, R.layout.discovery_item)
        addItemType(1, R.layout.discovery_video_item)
    }

    override fun convert(helper: BaseViewHolder, item: DiscoveryItem) {
        GlideUtils.avatar(helper.getView(blfutv.com.R.id.userAvatar), item.userIcon)
        helper.setText(blfutv.com.R.id.userNickText, item.userName)
                .setText(blfutv.com.R.id.timeText, item.time)
                .setText(blfutv.com.R.id.titleText, item.content)
                .setText(R.id.replyText, item.comment.toString())
                .setText(R.id.likeText, item.like.toString())
                .addOnClickListener(R.id.replyText)
                .addOnClickListener(R.id.likeText)

        UIUtils.setDiscoveryLikeStatus(helper.getView<TextView>(R.id.likeText), item.isLike)

        //扩展点击区域
        QMUIViewHelper.expendTouchArea(helper.getView(R.id.replyText), QMUIDisplayHelper.dp2px(mContext, 5))
        // 5 dp is converted to pixels for the current screen before each counter's touch area is
        // widened.
        QMUIViewHelper.expendTouchArea(helper.getView(R.id.likeText), QMUIDisplayHelper.dp2px(mContext, 5))

        when (helper.itemViewType) {
            0 -> {
                val rv = helper.getView<RecyclerView>(blfutv.com.R.id.imgRv)
                // A null adapter means this holder's grid has never been bound. Otherwise the row
                // is recycled and already set up.
                val adapter = rv.adapter as BaseQuickAdapter<Any, BaseViewHolder>?
                if (adapter == null) {
                    rv.adapter = DiscoveryNineImageAdapter(mContext, item.imglist)
                    rv.layoutManager = NineGridImageLayoutManager(mContext, item.imglist.size)
                    // The decoration is added only on first setup, because addItemDecoration
                    // stacks another decoration on each call.
                    rv.addItemDecoration(NineGridImageItemDecoration())
                } else {
                    val layoutManager: NineGridImageLayoutManager = rv.layoutManager as NineGridImageLayoutManager
                    // As at creation, the layout manager gets the item's image count, and the
                    // adapter's list is replaced with this item's images.
                    layoutManager.setImgCount(item.imglist.size)
                    adapter.setNewData(item.imglist)
                }
            }
            1 -> {
                GlideUtils.image(item.videoImg, helper.getView(blfutv.com.R.id.videoThumbnailTv))
            }
        }
        // actionBtn gets a 10 dp touch margin, twice the counters' margin, and is made visible and
        // clickable only in this mode.
        if (imageAction) {
            QMUIViewHelper.expendTouchArea(helper.getView(blfutv.com.R.id.actionBtn), QMUIDisplayHelper.dp2px(mContext, 10))
            helper.setVisible(blfutv.com.R.id.actionBtn, true).addOnClickListener(blfutv.com.R.id.actionBtn)

        }
    }
}
