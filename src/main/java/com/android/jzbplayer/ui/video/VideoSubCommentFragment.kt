/*
 * Shows the replies to one parent comment inside the video detail screen: the parent is bound into
 * a list header and replies are paged from the shared VideoDetailViewModel into an adapter that
 * shares the pager's list. initUI wires refresh, load-more and one child-click handler, and
 * initData tracks the video id and requests the first page. Clicks in the header reach that same
 * handler with position -1, so the parent and the replies share the follow, reply, detail and
 * block actions. A reply goes out through the comment dialog to addComment and is inserted at the
 * top of the list.
 */
package com.android.jzbplayer.ui.video

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.android.commonlibs.common.showToast
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.net.rx.ApiSubscriber
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.commonlibs.util.PageRecyclerView
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.adapter.VideoCommentAdapter
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.ui.my.black.BlackViewModel
import com.android.jzbplayer.ui.my.follow.FollowViewModel
import com.android.jzbplayer.ui.up.upuser.UpUserDetailActivity
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.view.dialog.CommentDialog
import com.android.jzbplayer.view.dialog.MessageDialog
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoComment
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import kotlinx.android.synthetic.main.video_detail_comment_fragment.*

class VideoSubCommentFragment : BasePlayerFragment() {

    private var videoInfo: VideoInfo? = null
    // Parent comment read from the arguments in initUI; every load and reply is keyed by its id.
    private lateinit var subComment: VideoComment
    // Stays null until viewModel.videoId emits; addComment dereferences it with !!, so a reply
    // needs an id set by then.
    private var videoid: String? = null

    private val pageRecyclerView by lazy { PageRecyclerView<VideoComment>() }
    // The adapter is built on pageRecyclerView.all, so items the pager adds are what the adapter
    // shows.
    private val adapter by lazy { VideoCommentAdapter(pageRecyclerView.all, true) }

    private lateinit var viewModel: VideoDetailViewModel
    // Reply target chosen by the last click; null means a plain reply to the parent thread.
    private var currentCommentItem: VideoComment? = null
    // Created once and reused; its listener hands the typed text to addComment, which reads
    // currentCommentItem.
    private val commentDialog by lazy {
        CommentDialog(_mActivity)
                .setListener { content ->
                    addComment(content)
                }
    }

    companion object {
        fun newInstance(subComment: VideoComment? = null): VideoSubCommentFragment {
            val fragment = VideoSubCommentFragment()
            val bundle = Bundle()
            // The key must match the one initUI reads back.
            bundle.putSerializable("subComment", subComment)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun initUI() {
        viewModel = ViewModelProviders.of(_mActivity, factory).get(VideoDetailViewModel::class.java)
        subComment = arguments!!.getSerializable("subComment") as VideoComment
        // Pull-to-refresh and load-more both call loadItemData and differ only in the
        // isPullRefresh flag set on the pager beforehand.
        refreshLayout.setOnRefreshListener {
            pageRecyclerView.isPullRefresh = true
            loadItemData()
        }
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        pageRecyclerView.bindAdapter(recyclerView, adapter)
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener({
            pageRecyclerView.isPullRefresh = false
            loadItemData()
        })
        initIfDetailComment()
        showLoading()
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            // position -1 comes from the header holder showing the parent comment
            val comment = if (i > -1) this@VideoSubCommentFragment.adapter.getItem(i)!! else subComment
            // One dispatch for header and rows: comment is the parent for position -1, otherwise
            // the clicked reply.
            when (view.id) {
                R.id.userNickText, R.id.userAvatar -> {
                    UpUserDetailActivity.start(_mActivity, comment.userId)
                }
                R.id.actionBtn -> {
                    // The follow flag and icon flip only in onApiSuccess, so a failed request
                    // leaves the button unchanged.
                    if (comment.isFollow) {
                        FollowViewModel.removeFollow(comment.userId)
                                .subscribe(object : ApiSubscriber<Any>() {
                                    override fun onApiSuccess(data: Any?, msg: String) {
                                        comment.isFollow = false
                                        PlayerApp.context.showToast(data?.toString() ?: msg)
                                        UIUtils.setIsFollowStatus(view as ImageView, false)
                                    }
                                }.apply { addSubscriber(this) })
                    } else {
                        FollowViewModel.addFollow(comment.userId)
                                .subscribe(object : ApiSubscriber<Any>() {
                                    override fun onApiSuccess(data: Any?, msg: String) {
                                        comment.isFollow = true
                                        PlayerApp.context.showToast(data?.toString() ?: msg)
                                        UIUtils.setIsFollowStatus(view as ImageView, true)
                                    }
                                }.apply { addSubscriber(this) })
                    }
                }
                R.id.commentBtn -> {
                    (_mActivity as VideoDetailActivity).showCommentDetail(comment)
                }
                // Sets the target that addComment reads, and shows the replied-to user's name as
                // the hint.
                R.id.titleText -> {
                    currentCommentItem = comment
                    commentDialog.setInputHint("回复：${comment.userName}")
                    commentDialog.show()
                }
                R.id.blackBtn -> {
                    // Passes the listener's adapter and position; addBlack refreshes that adapter
                    // after a successful block.
                    addBlack(comment, adapter, i)
                }
            }
        })
    }

    private fun initIfDetailComment() {
        commentDetailHeader.visibility = View.VISIBLE
        QMUIViewHelper.expendTouchArea(commentDetailCloseBtn, QMUIDisplayHelper.dp2px(_mActivity, 15))
        commentDetailCloseBtn.setOnClickListener { (_mActivity as VideoDetailActivity).hideCommentDetail() }

        // The header view is bound through a holder made here instead of one the adapter creates.
        val view = layoutInflater.inflate(R.layout.video_detail_comment_detail_header, null, false)
        adapter.addHeaderView(view)
        // Header holder that forwards child clicks to the adapter's listener with position -1
        val holder = object : BaseViewHolder(view) {
            override fun setAdapter(adapter: BaseQuickAdapter<*, *>?): BaseViewHolder {
                val holder = super.setAdapter(adapter)
                return holder
            }

            // Records the child id and routes its click to the adapter's child-click listener with
            // position -1, which the handler maps to subComment.
            override fun addOnClickListener(@IdRes viewId: Int): BaseViewHolder {
                childClickViewIds.add(viewId)
                val view = getView<View>(viewId)
                if (view != null) {
                    if (!view.isClickable) {
                        view.isClickable = true
                    }
                    view.setOnClickListener { v ->
                        val commentAdapter = this@VideoSubCommentFragment.adapter
                        if (commentAdapter.onItemChildClickListener != null) {
                            commentAdapter.onItemChildClickListener!!.onItemChildClick(commentAdapter, v, -1)
                        }
                    }
                }
                return this
            }
        }
        holder.setAdapter(adapter)
        // Binds the parent once with the adapter's own convert, so the header looks like a reply
        // row.
        adapter.convert(holder, subComment)
    }

    private fun addBlack(item: VideoComment, adapter: BaseQuickAdapter<*, *>, position: Int) {
        MessageDialog(_mActivity)
                .setMessage("拉黑后您将无法收到该用户的信息")
                .bindListener { i, dialog ->
                    dialog.dismiss()
                    // Only choice 1 sends the block request; the dialog is dismissed for any
                    // choice.
                    if (i == 1) {
                        BlackViewModel.addBlack(item.userId)
                                .subscribe(object : DialogSubscriber<Any>(this) {
                                    override fun onApiSuccess(data: Any?, msg: String) {
                                        // Marks every loaded reply by that user, e.g. three
                                        // replies from user A and one from B leave the three A
                                        // replies with isBlack set, then the whole list is
                                        // redrawn.
                                        for (comment in pageRecyclerView.all) {
                                            if (comment.userId == item.userId) {
                                                comment.isBlack = true
                                            }
                                        }
                                        adapter.notifyDataSetChanged()
                                    }
                                })
                    }
                }.show()
    }

    override fun initListener() {

        commentLayout.setOnClickListener {
            // The bottom bar clears the reply target so the reply goes to the parent thread
            // without a user.
            currentCommentItem = null
            commentDialog.setInputHint("说点什么吧。")
            commentDialog.show()
        }

    }

    private fun addComment(content: String) {
        // The last argument is the user being answered, sent only when the target is a reply:
        // targeting the parent (same id) or no target gives null, while a reply by user X gives
        // X's userId.
        viewModel.videoComment(videoid!!, content, subComment.id, if (currentCommentItem?.id == subComment.id) null else currentCommentItem?.userId)
                .observe(this, object : DialogObserver<VideoComment>(this) {
                    override fun onApiSuccess(data: VideoComment?, msg: String) {
                        showToast("回复成功")
                        // The input is cleared only on success, so after a failure the typed text
                        // stays in the dialog.
                        commentDialog.setInputContent("")
                        if (data != null) {
                            // Index 0 places the new reply at the top instead of after the loaded
                            // pages.
                            pageRecyclerView.appendItem(data, 0)
                        }
                        commentDialog.dismiss()
                    }
                })
    }

    private fun loadItemData() {
        // Requests the pager's current pageNum of replies to the parent; the pager keeps track of
        // the page number.
        viewModel.subCommentList(subComment.id, pageRecyclerView.pageNum.toString())
                .observe(this, object : ApiObserver<Page<VideoComment>>() {
                    override fun onApiSuccess(data: Page<VideoComment>?, msg: String) {
                        // A null page passes null on to fetchFinish.
                        fetchFinish(data?.content)
                    }
                })
    }

    private fun fetchFinish(datas: List<VideoComment>?) {
        // Stops the refresh spinner, swaps the loading state for content, then gives the items to
        // the pager, which fills the list the adapter shows.
        refreshLayout.finishRefresh()
        showContent()
        pageRecyclerView.add(datas)
    }

    override fun initData() {
        viewModel.videoId.observe(this, Observer {
            // The list is reset only when the video id actually changes, so a repeated value does
            // not clear the loaded comments. The first id is loaded by the call below; a later
            // change reloads here.
            if (videoid != it) {
                val reload = videoid != null
                videoid = it
                pageRecyclerView.isPullRefresh = true
                showLoading()
                if (reload) loadItemData()
            }
        })

        // Loads the first page straight away, since the request needs only the parent id and not
        // videoid.
        loadItemData()
    }

    override fun getLayoutId(): Int {
        // Its views (refreshLayout, recyclerView, commentDetailHeader, commentLayout) are the
        // synthetic references used throughout.
        return R.layout.video_detail_comment_fragment
    }

}
