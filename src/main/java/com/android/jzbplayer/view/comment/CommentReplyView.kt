/*
 * Vertical list shown under a comment, holding up to three reply rows plus an optional row that
 * reports the total reply count. Each call to setDataList clears the layout and rebuilds the rows,
 * reusing cached row holders and turning each reply into spanned text whose user-name parts are
 * tappable. Taps on names, rows and the count row go to the one registered listener, and nothing
 * is reported before one is set.
 */
package com.android.jzbplayer.view.comment

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.android.jzbplayer.R
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

class CommentReplyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val layoutInflater: LayoutInflater
    /**
     * Cache of row holders: slots 0 to 2 for replies, slot 3 for the count row.
     */
    private val viewHolder = arrayOfNulls<BaseViewHolder>(4)
    /**
     * Inserted between the two names; its length also sets where the target-name span starts.
     */
    private var mTalkStr = "回复"
    private var listener: CommentReplyViewListener? = null
    val highlightTextNormalColor: Int
    /**
     * Zero, here and for the pressed background, is fully transparent, so tapped names get no
     * background tint.
     */
    val highlightBgNormalColor: Int = 0
    val highlightTextPressedColor: Int
    val highlightBgPressedColor: Int = 0

    init {
        layoutInflater = LayoutInflater.from(context)
        highlightTextNormalColor = ContextCompat.getColor(context, R.color.qmui_config_color_link)
        highlightTextPressedColor = ContextCompat.getColor(context, R.color.qmui_config_color_link)
        this.orientation = VERTICAL
        this.setBackgroundColor(Color.parseColor("#f3f3f3"))
    }

    fun setDataList(dataList: ArrayList<CommentReply>, total: Int): CommentReplyView {
        // Cached rows are detached first, because a view that still has a parent cannot be added
        // again.
        this.removeAllViews()
        // An empty list hides the whole view, even when total is above three.
        if (dataList.isEmpty()) {
            this.visibility = View.GONE
            return this
        }
        this.visibility = View.VISIBLE
        val size = dataList.size
        for (i in 0 until Math.min(size, 3)) {
            var holder = this.viewHolder[i]
            if (holder == null) {
                holder = BaseViewHolder(layoutInflater.inflate(R.layout.replay_comment_item, null, false))
            }
            this.viewHolder[i] = holder
            val comment = dataList[i]
            val textView = holder!!.getView<QMUISpanTouchFixTextView>(R.id.commentContent)
            textView.setMovementMethodDefault()
            // A transparent highlight keeps tapped text from being tinted.
            textView.highlightColor = Color.TRANSPARENT

            // With an empty toUserId this is just the name and a colon; otherwise userName "Ann"
            // replying to "Bo" gives Ann, the two-character connector, Bo, then a full-width colon
            // before the content.
            val replyText: String = if (comment.toUserId.isEmpty()) {
                //发布新的评论
                comment.userName + "："
            } else {
                //回复
                comment.userName + mTalkStr + comment.toUserName + "："
            }
            val content = replyText + comment.content
            val spanForUserName = SpannableString(content)
            spanForUserName.setSpan(object : QMUITouchableSpan(highlightTextNormalColor, highlightTextPressedColor,
                highlightBgNormalColor, highlightBgPressedColor) {
                override fun onSpanClick(widget: View?) {
                    listener?.onClickUserName(comment)
                }
            }, 0, comment.userName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //高亮被评论者
            val isReply = if (comment.toUserId.isNotEmpty() && comment.toUserId.length > 0) {
                //是回复，并且id不为空的评论
                true
            } else {
                //其它情况，都按没有回复处理
                false
            }
            // Following that example, the first span covers 0 to 3 and the second covers 5 to 7,
            // so both land on the names.
            if (isReply) {
                spanForUserName.setSpan(object : QMUITouchableSpan(highlightTextNormalColor, highlightTextPressedColor,
                    highlightBgNormalColor, highlightBgPressedColor) {
                    override fun onSpanClick(widget: View?) {
                        listener?.onClickToUserName(comment)
                    }
                }, comment.userName.length + mTalkStr.length, comment.userName.length + mTalkStr.length + comment.toUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = spanForUserName
            // The span and listener are set anew on every call, so a reused row never reports a
            // previous comment.
            textView.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onItemClick(comment)
                }
            })
            this.addView(holder.itemView)
        }
        // This depends on total, not the list size: two loaded replies with a total of 5 still get
        // the count row.
        if (total > 3) {
            var holder = this.viewHolder[3]
            if (holder == null) {
                holder = BaseViewHolder(layoutInflater.inflate(R.layout.replay_comment_item, null, false))
            }
            this.addView(holder.itemView)
            val textView = holder!!.getView<QMUISpanTouchFixTextView>(R.id.commentContent)
            textView.setMovementMethodDefault()
            textView.highlightColor = Color.TRANSPARENT
            val spanForUserName = SpannableString("共" + total.toString() + "条回复>>")
            // The whole count label is one span that reports onClickMore.
            spanForUserName.setSpan(object : QMUITouchableSpan(highlightTextNormalColor, highlightTextPressedColor,
                highlightBgNormalColor, highlightBgPressedColor) {
                override fun onSpanClick(widget: View?) {
                    listener?.onClickMore()
                }
            }, 0, spanForUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spanForUserName
        }
        // Returned so calls can be chained.
        return this
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnCommentClickListener(listener: CommentReplyViewListener) {
        this.listener = listener
    }

    interface CommentReplyViewListener {
        fun onClickMore()
        fun onItemClick(item: CommentReply)
        fun onClickUserName(item: CommentReply)
        fun onClickToUserName(item: CommentReply)
    }
}
