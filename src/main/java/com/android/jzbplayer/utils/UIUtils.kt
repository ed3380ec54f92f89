/*
 * Holds stateless view helpers with three jobs: swapping icons on text and image views according
 * to a boolean, sizing views to fixed aspect ratios by rewriting their layout params, and filling
 * list rows from video, drama and uploader records. The row binders load images through
 * GlideUtils, set texts and click handlers on the BaseViewHolder, and open the video detail or
 * uploader screen on tap. Only the uploader row changes data: its action button calls follow or
 * unfollow, and on success it updates the record and redraws the whole adapter. The banner helper
 * sets paging, ratio and autoplay on an UltraViewPager.
 */
package com.android.jzbplayer.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.commonlibs.common.showToast
import com.android.commonlibs.util.CommonUtil
import com.android.commonlibs.net.rx.ApiSubscriber
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.my.follow.FollowViewModel
import com.android.jzbplayer.ui.up.upuser.UpUserDetailActivity
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.UpUser
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tmall.ultraviewpager.UltraViewPager

object UIUtils {

    /**
     * The TextView overload puts the highlighted or plain snap icon in the left drawable slot
     * through CommonUtil. The ImageView overload of the same name swaps the image resource
     * instead.
     */
    fun setDiscoveryLikeStatus(textView: TextView, isLike: Boolean) {
        if (isLike) {
            CommonUtil.setDrawableLeft(textView.context, textView, R.mipmap.btn_snap_hl)
        } else {
            CommonUtil.setDrawableLeft(textView.context, textView, R.mipmap.btn_snap)
        }
    }

    fun setIsUp(textView: TextView, isLike: Boolean) {
        if (isLike) {
            CommonUtil.setDrawableLeft(textView.context, textView, R.mipmap.icon_up)
        } else {
            // False clears all four compound drawables, not only the left one, so any top, right
            // or bottom drawable on the view is removed too.
            textView.setCompoundDrawables(null, null, null, null)
        }
    }

    fun setDiscoveryLikeStatus(imageView: ImageView, isLike: Boolean) {
        if (isLike) {
            imageView.setImageResource(R.mipmap.btn_big_like_hl)
        } else {
            imageView.setImageResource(R.mipmap.btn_big_like)
        }
    }

    /**
     * The large follow button overload. convertUpUserItem uses the small variant below.
     */
    fun setIsFollowLarge(imageView: ImageView, isFollow: Boolean) {
        if (isFollow) {
            imageView.setImageResource(R.mipmap.btn_focus_large_hl)
        } else {
            imageView.setImageResource(R.mipmap.btn_focus_large)
        }
    }

    fun setIsFollowStatus(imageView: ImageView, isFollow: Boolean) {
        if (isFollow) {
            imageView.setImageResource(R.mipmap.btn_focus_hl)
        } else {
            imageView.setImageResource(R.mipmap.btn_focus)
        }
    }
    /**
     * 设置视频点赞框图标样式
     *
     * @param textView textView
     */
    fun setVideoLikeStatus(textView: TextView, isLike: Boolean) {
        if (isLike) {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_snap_selected)
        } else {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_snap_default)
        }
    }

    /**
     * A true flag selects the default pay icon and a false flag the disabled one, both in the top
     * drawable slot.
     */
    fun setVideoFreeStatus(textView: TextView, isLike: Boolean) {
        if (isLike) {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_pay_default)
        } else {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_pay_disabled)
        }
    }

    /**
     * This follows the same pattern as the pay status: true gives the default cache icon and false
     * the disabled one.
     */
    fun setVideoCacheStatus(textView: TextView, isLike: Boolean) {
        if (isLike) {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_cache_default)
        } else {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_cache_disabled)
        }
    }


    fun setVideoCollectStatus(textView: TextView, isLike: Boolean) {
        if (isLike) {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_collect_selected)
        } else {
            CommonUtil.setDrawableTop(textView.context, textView, R.mipmap.broadcast_collect_default)
        }
    }

    /**
     * 设置宽高比例
     *
     * @param view   View
     * @param ratio  宽高比例
     * @param column 列数
     */
    fun setViewAspectRatio(view: View, ratio: Float, column: Int = 1, offsetPx: Int = 0) {
        // The view must already have layout params, because they are changed in place and then
        // assigned back so that a new layout is requested.
        val layoutParams = view.layoutParams
        val screenWidth = QMUIDisplayHelper.getScreenWidth(view.context)
        // The column offsets are taken out of the screen width before it is divided. For a screen
        // 1080 px wide, an offsetPx of 30 and 3 columns, (1080 - 90) / 3 gives 330 px per cell.
        val width = (screenWidth - offsetPx * column).toFloat() / column
        layoutParams.width = width.toInt()
        // ratio is width over height, so 330 / 1.5 gives 220 px high; a ratio of zero yields an
        // infinite float whose Int conversion is Int.MAX_VALUE.
        layoutParams.height = (width / ratio).toInt()
        view.layoutParams = layoutParams
    }

    fun setViewAspectRatio3_4(view: View, widthDp: Int = 150) {
        val layoutParams = view.layoutParams
        // Unlike setViewAspectRatio, the width here is a fixed dp value converted to px rather
        // than a share of the screen.
        val width = QMUIDisplayHelper.dp2px(view.context, widthDp)
        // Integer arithmetic truncates the result. A 150 dp width at density 2 is 300 px wide and
        // 400 px high, so height over width is 4 / 3.
        layoutParams.height = width * 4 / 3
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    fun setViewAspectRatio16_9(view: View, widthDp: Int = 150) {
        val layoutParams = view.layoutParams
        val width = QMUIDisplayHelper.dp2px(view.context, widthDp)
        // For 300 px this gives 2700 / 16 = 168.75, truncated to 168 px high.
        layoutParams.height = width * 9 / 16
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * 设置广播视频数据
     *
     * @param helper helper
     * @param item   视频信息
     */
    fun convertHomeVideoItem(helper: BaseViewHolder, item: VideoInfo) {
        GlideUtils.video16_9Img(item.img, helper.getView(R.id.videoThumbnailTv))

        // A null icon URL is passed to GlideUtils as an empty string.
        GlideUtils.avatar(helper.getView(R.id.userAvatar), item.userIcon ?: "")
        helper.setText(R.id.userNickText, item.userName)
                .setText(R.id.videoTitle, item.title)
                .setOnClickListener(R.id.userAvatar) {
                    UpUserDetailActivity.start(helper.itemView.context, item.userId)
                }
                .setOnClickListener(R.id.userNickText) {
                    UpUserDetailActivity.start(helper.itemView.context, item.userId)
                }
        helper.itemView.setOnClickListener {
            VideoDetailActivity.start(it.context, item.id, item.dramaId, item)
        }
    }

    fun convertVideoItem(helper: BaseViewHolder, item: VideoInfo) {
        GlideUtils.video16_9Img(item.img, helper.getView(R.id.videoThumbnailTv))
        helper.setText(R.id.videoTitleText, item.title)
                .setText(R.id.videoDesText, item.desc)
        helper.itemView.setOnClickListener {
            VideoDetailActivity.start(helper.itemView.context, item.id, item.dramaId, item)
        }
    }

    fun convertDramaItem(helper: BaseViewHolder, item: DramaInfo) {
        GlideUtils.video3_4Img(item.coverImg, helper.getView(R.id.videoThumbnailTv))
        helper.setText(R.id.videoTitleText, item.title)
                .setText(R.id.videoDesText, item.desc)
        helper.itemView.setOnClickListener {
            // Drama rows pass only dramaId by name and leave the video id and record to the
            // parameter defaults.
            VideoDetailActivity.start(helper.itemView.context, dramaId = item.id)
        }
    }

    /**
     * The adapter may be null. In that case the follow flag still flips on success, but the list
     * is not redrawn, so the icon keeps its old state until the row is bound again.
     */
    fun convertUpUserItem(adapter: BaseQuickAdapter<*, *>?, helper: BaseViewHolder, upUser: UpUser) {
        GlideUtils.avatar(helper.getView(R.id.userAvatar), upUser.img)
        helper.setText(R.id.userNickText, upUser.name)
                .setText(R.id.timeText, "${upUser.fans}粉丝")
                .setGone(R.id.actionBtn, true)
                .setOnClickListener(R.id.userAvatar) {
                    UpUserDetailActivity.start(helper.itemView.context, upUser.id, upUser)
                }
                .setOnClickListener(R.id.userNickText) {
                    UpUserDetailActivity.start(helper.itemView.context, upUser.id, upUser)
                }
                .setOnClickListener(R.id.actionBtn) {
                    // The branch reads the record's flag when the button is clicked, not when the
                    // row was bound, because the lambda captures the record itself.
                    if (upUser.isFollowed) {
                        FollowViewModel.removeFollow(upUser.id)
                                .subscribe(object : ApiSubscriber<Any>() {
                                    // The flag is flipped and the list redrawn only after the
                                    // server succeeds, so a failed call leaves the old icon in
                                    // place. The toast text is the returned data, or msg when
                                    // there is none.
                                    override fun onApiSuccess(data: Any?, msg: String) {
                                        upUser.isFollowed = false
                                        PlayerApp.context.showToast(data?.toString() ?: msg)
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                    } else {
                        // This mirrors the unfollow path: the flag becomes true and the list is
                        // redrawn only after the server reports success.
                        FollowViewModel.addFollow(upUser.id)
                                .subscribe(object : ApiSubscriber<Any>() {
                                    override fun onApiSuccess(data: Any?, msg: String) {
                                        upUser.isFollowed = true
                                        PlayerApp.context.showToast(data?.toString() ?: msg)
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                    }
                }
        // The icon is set from the record's current flag each time the row is bound, so a redraw
        // after a follow change shows the new state.
        setIsFollowStatus(helper.getView<ImageView>(R.id.actionBtn), upUser.isFollowed)
        (helper.getView(R.id.userNickText) as TextView).setTextSize(13f)
    }

    fun convertSearchDramaItem(helper: BaseViewHolder, item: DramaInfo) {
        GlideUtils.video3_4Img(item.coverImg, helper.getView<ImageView>(R.id.videoThumbnailTv))
        helper.setText(R.id.videoTitleText, item.title)
                .setText(R.id.videoCatText, item.categoryName + "·" + item.subCategoryName)
                .setText(R.id.videoTagText, item.labels)
                .setText(R.id.videoDesText, item.desc)
                .setOnClickListener(R.id.videoPlayBtn) {
                    VideoDetailActivity.start(helper.itemView.context, dramaId = item.id)
                }
    }

    fun convertSearchVideoItem(helper: BaseViewHolder, item: VideoInfo) {
        GlideUtils.video16_9Img(item.img, helper.getView(R.id.videoThumbnailTv))
        helper.setText(R.id.videoTitleText, item.title)
                .setText(R.id.videoDesText, item.labels)
        helper.itemView.setOnClickListener {
            VideoDetailActivity.start(helper.itemView.context, item.id, item.dramaId, item)
        }
    }

    /**
     * The 2.2 ratio ties the pager height to its width. A multi-screen value of 0.9 leaves part of
     * the neighbouring pages in view. Infinite loop lets paging wrap from the last page to the
     * first, and auto scroll turns the page every 3000 ms.
     */
    fun setAppBannerParams(ultraViewPager: UltraViewPager) {
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        ultraViewPager.setRatio(2.2f)
        ultraViewPager.setMultiScreen(0.9f)
        ultraViewPager.setInfiniteLoop(true)
        ultraViewPager.setAutoScroll(3000)
    }

}
