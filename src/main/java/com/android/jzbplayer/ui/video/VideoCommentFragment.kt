/*
 * Shows a paged list of comments for the current video and lets the user post comments or replies,
 * follow or unfollow commenters, and block them. The video id, the comment requests and the
 * comment results all go through a VideoDetailViewModel shared with the activity. loadItemData
 * asks that view model for the page number PageRecyclerView reports, and each result comes back
 * through the commentList observer into fetchFinish, which appends it. Pull-to-refresh and
 * load-more differ only in the pull-refresh flag they set on PageRecyclerView before calling
 * loadItemData. currentCommentItem, set before the comment dialog opens, decides whether
 * addComment posts a top-level comment or a reply.
 */
package com.android.jzbplayer.ui.video

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class VideoCommentFragment : BasePlayerFragment() {
    companion object {
        fun newInstance(): VideoCommentFragment {
            return VideoCommentFragment()
        }
    }

    private val pageRecyclerView by lazy { PageRecyclerView<VideoComment>() }
    /**
     * The adapter is built from the list that pageRecyclerView.getAll() returns, the same call
     * addBlack uses to mark blocked users.
     */
    private val adapter by lazy {
        VideoCommentAdapter(pageRecyclerView.getAll())
    }
    /**
     * A single lazily built dialog serves both new comments and replies; its listener passes the
     * entered text to addComment.
     */
    private val commentDialog by lazy {
        CommentDialog(_mActivity).setListener {
            addComment(it)
        }
    }
    private lateinit var viewModel: VideoDetailViewModel
    private var videoid: String? = null
    /**
     * Null means the next posted text is a top-level comment; otherwise it is the comment being
     * replied to, and its id is sent as the parent.
     */
    private var currentCommentItem: VideoComment? = null
    private var videoInfo: VideoInfo? = null
    override fun getLayoutId(): Int {
        return R.layout.video_detail_comment_fragment
    }

    override fun initUI() {
        // The activity is the owner here, so this fragment gets the view model instance kept for
        // the activity and sees the videoId it holds.
        viewModel = ViewModelProviders.of(_mActivity, factory).get(VideoDetailViewModel::class.java)
        // Pull-to-refresh sets the refresh flag to true before asking the view model for a page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageRecyclerView.setPullRefresh(true)
            loadItemData()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(_mActivity)
        }
        pageRecyclerView.bindAdapter(requireView().findViewById<RecyclerView>(R.id.recyclerView), adapter)
        adapter.openLoadAnimation()
        // Load-more uses the same path as refresh, with the flag set to false.
        adapter.setOnLoadMoreListener {
            pageRecyclerView.setPullRefresh(false)
            loadItemData()
        }
        showLoading()
        // The lambda's own adapter parameter hides the field, so the item is read through
        // this.adapter; the !! throws if that position has no item.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val comment = this.adapter.getItem(position)!!
            when (view.id) {
                R.id.commentBtn -> (_mActivity as VideoDetailActivity).showCommentDetail(comment)
                blfutv.com.R.id.titleText -> {
                    currentCommentItem = comment
                    commentDialog.setInputHint("回复：" + comment.userName)
                    commentDialog.show()
                }
                blfutv.com.R.id.userNickText, blfutv.com.R.id.userAvatar -> UpUserDetailActivity.start(_mActivity, comment.userId)
                // The follow state flips only after the request succeeds: the comment's isFollow
                // and the button icon are both updated in onApiSuccess. The subscriber is
                // registered with addSubscriber.
                blfutv.com.R.id.actionBtn -> {
                    if (comment.isFollow) {
                        FollowViewModel.removeFollow(comment.userId).subscribe(object : ApiSubscriber<Any>() {
                            override fun onApiSuccess(data: Any?, msg: String) {
                                comment.isFollow = false
                                showToast(PlayerApp.context, data?.toString() ?: msg)
                                UIUtils.setIsFollowStatus(view as ImageView, false)
                            }
                        }.apply {
                            this@VideoCommentFragment.addSubscriber(this)
                        })
                    } else {
                        FollowViewModel.addFollow(comment.userId).subscribe(object : ApiSubscriber<Any>() {
                            override fun onApiSuccess(data: Any?, msg: String) {
                                comment.isFollow = true
                                showToast(PlayerApp.context, data?.toString() ?: msg)
                                UIUtils.setIsFollowStatus(view as ImageView, true)
                            }
                        }.apply {
                            this@VideoCommentFragment.addSubscriber(this)
                        })
                    }
                }
                // Passes the adapter received by the click lambda, which addBlack redraws after a
                // block succeeds.
                R.id.blackBtn -> {
                    addBlack(comment, adapter, position)
                }
            }
        }
    }

    private fun addBlack(item: VideoComment, adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        MessageDialog(_mActivity).setMessage("拉黑后您将无法收到该用户的信息").bindListener { which, dialog ->
            dialog.dismiss()
            // Only which == 1 sends the block request; any other choice just closes the dialog.
            if (which == 1) {
                BlackViewModel.addBlack(item.userId).subscribe(object : DialogSubscriber<Any>(this@VideoCommentFragment) {
                    override fun onApiSuccess(data: Any?, msg: String) {
                        // mark every comment of the blocked user
                        pageRecyclerView.getAll().forEach {
                            if (it.userId == item.userId) {
                                it.isBlack = true
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
            }
        }.show()
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.commentLayout).setOnClickListener {
            currentCommentItem = null
            commentDialog.setInputHint("说点什么吧。")
            commentDialog.show()
        }
    }

    internal fun addComment(content: String) {
        // videoid!! throws if the videoId observer has not delivered a value yet.
        // currentCommentItem?.id is null for a top-level comment.
        viewModel.videoComment(videoid!!, content, currentCommentItem?.id, null).observe(this, object : DialogObserver<VideoComment>(this) {
            override fun onApiSuccess(data: VideoComment?, msg: String) {
                showToast("回复成功")
                commentDialog.setInputContent("")
                data?.let {
                    // A top-level comment is inserted at index 0 so it appears first. A reply is
                    // added to the parent's subList and the whole list is redrawn.
                    if (null == currentCommentItem) {
                        pageRecyclerView.appendItem(data, 0)
                    } else {
                        currentCommentItem?.subList?.add(data)
                        adapter.notifyDataSetChanged()
                    }
                }
                commentDialog.dismiss()
            }
        })
    }

    private fun loadItemData() {
        viewModel.loadCommentList(pageRecyclerView.getPageNum())
    }

    override fun initData() {
        viewModel.videoId.observe(this, Observer {
            // Only a changed id resets the refresh flag and shows loading; a repeated value is
            // ignored. This observer does not load a page itself.
            if (videoid != it) {
                videoid = it
                pageRecyclerView.setPullRefresh(true)
                showLoading()
            }
        })
        viewModel.commentList.observe(this, object : ApiObserver<Page<VideoComment>>() {
            override fun onApiSuccess(data: Page<VideoComment>?, msg: String) {
                fetchFinish(data?.content)
            }
        })
        // Requests the first page with whatever page number PageRecyclerView reports at this
        // point.
        loadItemData()
    }

    private fun fetchFinish(datas: List<VideoComment>?) {
        // The refresh spinner stops and the content view shows on every response, before the empty
        // check runs.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        showContent()
        // The error view appears only when the response is empty and nothing is loaded yet. An
        // empty first page shows the error; an empty later page with 20 comments already loaded
        // skips it and reaches add with the empty or null list.
        if ((datas == null || datas.isEmpty()) && pageRecyclerView.size() <= 0) {
            showError()
            return
        }
        pageRecyclerView.add(datas)
    }
}
