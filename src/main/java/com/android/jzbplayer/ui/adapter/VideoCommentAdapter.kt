/*
 * Binds VideoComment items into comment rows showing avatar, name, time, reply count and text,
 * plus a nested CommentReplyView preview of the sub-replies. The text is written in layers: first
 * the plain content, then a reply prefix when there is a target user, and finally a blacklist
 * notice, so each later step overrides the earlier ones. Taps inside the reply preview open the
 * comment detail only when the context is a VideoDetailActivity. The other row views report their
 * clicks through the base adapter's child-click mechanism. The isSubComment flag hides the reply
 * count and the preview for nested lists.
 */
package com.android.jzbplayer.ui.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.view.comment.CommentReply
import com.android.jzbplayer.view.comment.CommentReplyView
import com.android.jzbplayer.vo.VideoComment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VideoCommentAdapter(data: MutableList<VideoComment>,
                          private var isSubComment: Boolean = false): BaseQuickAdapter<VideoComment, BaseViewHolder>(R.layout.video_detail_comment_item, data){

    public override fun convert(helper: BaseViewHolder, item: VideoComment) {
        GlideUtils.avatar(helper.getView(blfutv.com.R.id.userAvatar), item.userIcon)
        val nickTextView: TextView = helper.getView(blfutv.com.R.id.userNickText)
        // BaseViewHolder.setGone takes a visible flag, so passing true here keeps actionBtn shown.
        helper.setText(blfutv.com.R.id.userNickText, item.userName)
                .setText(blfutv.com.R.id.timeText, item.time)
                .setText(R.id.commentBtn, item.subCount.toString())
                .setGone(blfutv.com.R.id.actionBtn, true)
                .setText(blfutv.com.R.id.titleText, item.content)
        // Names the reply target in the text. The prefix "回复" is two characters long, so the
        // offsets passed are 2 through 2 + name length. For the name "Tom", that is 2 to 5, which
        // covers just the name and colours it with the link colour.
        if(item.toUserId.isNotEmpty()){
            // 转化为回复
            helper.setText(blfutv.com.R.id.titleText, CommonUtil.spanForegroundString("回复" + item.toUserName + "：" + item.content, 2, 2 + item.toUserName.length, ContextCompat.getColor(mContext, R.color.qmui_config_color_link)))
        }

        // Each branch sets moreLayout explicitly because holders are recycled. A blacklisted
        // comment has moreLayout hidden, and its text replaced even if the reply prefix was set
        // above.
        if(item.isBlack){
            helper.setGone(R.id.moreLayout, false)
            helper.setText(blfutv.com.R.id.titleText, "由于黑名单设置，该回复已被隐藏。")
        } else {
            helper.setGone(R.id.moreLayout, true)
        }

        UIUtils.setIsFollowStatus(helper.getView(blfutv.com.R.id.actionBtn), item.isFollow)
        UIUtils.setIsUp(nickTextView, item.isUp == 1)
        // The sub-replies are mapped to CommentReply. A null subList becomes an empty list, so the
        // preview is still reset for recycled rows.
        val reply = item.subList?.map{ CommentReply(it.content, it.toUserId, it.toUserName, it.userId, it.userName) }
        // The preview receives the full subCount alongside the mapped list. The listener captures
        // this row's item, so every callback opens that comment's detail.
        helper.getView<CommentReplyView>(R.id.commentRelay).setDataList(ArrayList(reply ?: emptyList()), item.subCount).setOnCommentClickListener(object : CommentReplyView.CommentReplyViewListener{
            override fun onClickUserName(data: CommentReply) {
                if(mContext is VideoDetailActivity){
                    (mContext as VideoDetailActivity).showCommentDetail(item)
                }
            }

            override fun onClickToUserName(data: CommentReply) {
                if(mContext is VideoDetailActivity){
                    (mContext as VideoDetailActivity).showCommentDetail(item)
                }
            }

            override fun onItemClick(data: CommentReply) {
                if(mContext is VideoDetailActivity){
                    (mContext as VideoDetailActivity).showCommentDetail(item)
                }
            }

            override fun onClickMore() {
                if(mContext is VideoDetailActivity){
                    (mContext as VideoDetailActivity).showCommentDetail(item)
                }
            }
        })
        // These views report taps through the base adapter's child-click listener, which the
        // owning screen handles.
        helper.addOnClickListener(blfutv.com.R.id.userAvatar)
                .addOnClickListener(blfutv.com.R.id.userNickText)
                .addOnClickListener(blfutv.com.R.id.actionBtn)
                .addOnClickListener(blfutv.com.R.id.titleText)
                .addOnClickListener(R.id.commentBtn)
                .addOnClickListener(R.id.blackBtn)

        // This only ever hides the two views, never shows them. isSubComment is fixed for the
        // adapter, so all rows are treated the same way.
        if(isSubComment){
            helper.setGone(R.id.commentBtn, false)
                    .setGone(R.id.commentRelay, false)
        }
    }
}
