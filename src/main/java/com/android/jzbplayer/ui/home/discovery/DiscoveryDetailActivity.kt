/*
 * Shows one discovery post and its paged comment list. The post comes in through the launch intent
 * and becomes a header of either a video player or an image grid, while comments are fetched page
 * by page through DiscoveryDetailViewModel. initUI reads the extras and wires the refresh layout
 * and list, initListener hooks up the comment dialog, like button and keyboard, and initData
 * observes itemsData before requesting the first page. Pull-to-refresh and load-more both go
 * through loadItemData, and each page lands in fetchFinish; lifecycle, rotation and back handlers
 * keep the embedded player in step with the activity.
 */
package com.android.jzbplayer.ui.home.discovery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.commonlibs.util.PageRecyclerView
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.aop.annotation.SingleClick
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.view.dialog.CommentDialog
import com.android.jzbplayer.vo.CommentItem
import com.android.jzbplayer.vo.DiscoveryItem
import com.android.jzbplayer.vo.Page
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView

import java.io.Serializable

import kotlinx.android.synthetic.main.discovery_detail_activity.*

class DiscoveryDetailActivity : BasePlayerActivity() {

    companion object {
        /**
         * The extras are keyed "id", "data" and "scrollToComment", the same keys initUI reads
         * back; a null discoveryItem leaves the header views unfilled.
         */
        fun start(context: Context, discoveryId: String, discoveryItem: DiscoveryItem? = null, scrollToComment: Boolean = false) {
            context.startActivity(Intent(context, DiscoveryDetailActivity::class.java).apply {
                putExtra("id", discoveryId)
                // The cast picks the Serializable overload of putExtra, so a DiscoveryItem that is
                // not Serializable would throw here.
                putExtra("data", discoveryItem as Serializable?)
                putExtra("scrollToComment", scrollToComment)
            })
        }
    }

    // Assigned in initUI; as a lateinit property, reading it before then throws.
    private lateinit var discoveryId: String
    private var discoveryItem: DiscoveryItem? = null
    private var emptyView: QmuiEmptyViewExt? = null
    // One-shot flag, cleared after the first scroll so later pages do not jump the view back to
    // the comments.
    private var scrollToComment = false

    // Keeps the loaded comments, the page number and the refresh mode; the adapter is built over
    // its all list, so what it holds is what the list shows.
    val pageRecyclerView by lazy {
        PageRecyclerView<CommentItem>()
    }
    private val adapter by lazy { ListAdapter(pageRecyclerView.all) }
    private lateinit var viewModel: DiscoveryDetailViewModel
    // Created on first use; text submitted in the dialog goes to addComment.
    val commentDialog by lazy {
        CommentDialog(this).setListener { addComment(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.discovery_detail_activity
    }

    override fun initUI() {
        // getStringExtra returns a platform type, so assigning a missing "id" to this non-null
        // String fails at once.
        discoveryId = intent.getStringExtra("id")
        discoveryItem = intent.getSerializableExtra("data") as DiscoveryItem?
        scrollToComment = intent.getBooleanExtra("scrollToComment", false)
        viewModel = ViewModelProviders.of(this, factory).get(DiscoveryDetailViewModel::class.java)
        // Both listeners set isPullRefresh before fetching so pageRecyclerView knows which kind of
        // load the next result belongs to; both request pageRecyclerView.pageNum.
        refreshLayout.setOnRefreshListener { 
            pageRecyclerView.isPullRefresh = true
            loadItemData()
        }
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            pageRecyclerView.isPullRefresh = false
            loadItemData()
        }
        // The list never scrolls itself; the outer scrollView moves header and comments together,
        // which is why scrollToComment scrolls scrollView.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        pageRecyclerView.bindAdapter(recyclerView, adapter)
        adapter.openLoadAnimation()
        // The adapter's own load-more stays off because paging is driven by refreshLayout's
        // footer.
        adapter.setEnableLoadMore(false)
        setDiscoveryHeader()
    }
    
    private fun scrollToComment() {
        if (scrollToComment) {
            // Called from fetchFinish after a page is added, so allReplayText has its final
            // position before the scroll.
            scrollView.smoothScrollTo(0, allReplayText.top)
            scrollToComment = false
        }
    }
    
    private fun setDiscoveryHeader() {
        // Without a discoveryItem only the empty-view setup below runs.
        discoveryItem?.apply { 
            GlideUtils.avatar(userAvatar, userIcon)
            userNickText.text = userName
            timeText.text = time
            titleText.text = content
            userNickText.text = userName
            likeNumText.text = "$like" + "赞"
            UIUtils.setDiscoveryLikeStatus(likeBtn, isLike)
            // Only itemType 1 takes the player branch; any other value is shown as images.
            if (itemType == 1) { // 视频类型
                imgRv.visibility = View.GONE
                superPlayerView.visibility = View.VISIBLE
                initVideoPlayer()
            } else {
                // 图片类
                val adapter = imgRv.adapter as BaseQuickAdapter<String, BaseViewHolder>?
                if (adapter == null) {
                    // Building the adapter, layout manager and decoration only when imgRv has none
                    // keeps a second call from stacking another padding decoration; later calls
                    // just swap in the new image list.
                    val spanWrapAdapter = DiscoveryImgAdapter(this@DiscoveryDetailActivity, R.layout.discovery_detail_img_item, imglist)
                    imgRv.adapter = spanWrapAdapter
                    imgRv.layoutManager = DiscoveryImgLayoutManager(this@DiscoveryDetailActivity)
                    imgRv.addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dp2px(this@DiscoveryDetailActivity, 8)))
                } else {
                    adapter.setNewData(imglist)
                }
            }
        }
        // The 200dp empty view starts in its loading state and stays until initData replaces it
        // with a "no replies" or "load failed" message.
        emptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        emptyView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this, 200))
        emptyView?.show(true)
        // setHeaderAndEmpty(true) lets the empty view show together with any adapter header.
        adapter.setHeaderAndEmpty(true)
        adapter.emptyView = emptyView
    }
    
    private fun initVideoPlayer() {
        superPlayerView.setTitleTopGone(false)
        superPlayerView.setDanmukuGone(false)
        superPlayerView.setRewardGone(false)
        // Quitting from the player resets it and leaves the screen; the hide and show callbacks do
        // nothing here.
        superPlayerView.setPlayerViewCallback(object : SuperPlayerView.PlayerViewCallback {
            override fun onQuit(playMode: Int) {
                superPlayerView.resetPlayer()
                popBack()
            }

            override fun hideViews() {
            }

            override fun showViews() {
            }
        })

        // These settings go on the getInstance() config before setVideoPlayerData starts playback.
        SuperPlayerGlobalConfig.getInstance().apply {
            enableFloatWindow = false //是否开启悬浮窗播放，来开启后台播放功能
            maxCacheItem = 5 //设置url缓存数量
            enableHWAcceleration = true //硬件加速
            renderMode = 1
        }
        setVideoPlayerData()
    }

    private fun setVideoPlayerData() {
        // With no discoveryItem nothing is played.
        discoveryItem?.apply {
            val multiResolutionVideoModel = SuperPlayerModel()
            multiResolutionVideoModel.videoURL = videoUrl //设置视频地址
            multiResolutionVideoModel.placeholderImage = videoImg
            multiResolutionVideoModel.title = content
            superPlayerView.playWithMode(multiResolutionVideoModel) //设置超级播放器播放参数
        } ?:return
    }

    override fun initListener() {
        commentLayout.setOnClickListener {
            commentDialog.show()
        }
        likeBtn.setOnClickListener { like(it) }
        // When the keyboard closes while the comment dialog is open, the dialog is dismissed too.
        QMUIKeyboardHelper.setVisibilityEventListener(this, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isVisible: Boolean, height: Int): Boolean {
                if (!isVisible && commentDialog.isShowing) {
                    commentDialog.dismiss()
                }
                return false
            }
        })
    }

    // The reply is posted against discoveryId, and CommentObserver handles the result for as long
    // as this activity's lifecycle lasts.
    fun addComment(content: String) {
        viewModel.comment(discoveryId, "", content)
            .observe(this, CommentObserver(this, this))
    }

    @SingleClick
    private fun like(view: View) {
        // Only a post not yet liked sends a request, keyed "moodId" with the post id; an already
        // liked post only shows a toast.
        discoveryItem?.apply {
            if (!isLike) {
                viewModel.like(mapOf("moodId" to id))
                    .observe(this@DiscoveryDetailActivity, LikeObserver(this, this@DiscoveryDetailActivity, this@DiscoveryDetailActivity))
            } else {
                showToast("已点赞")
            }
        } ?: return
    }

    override fun initData() {
        // Every result of fetchItems, from the first page, refreshes and load-more, arrives in
        // this observer.
        viewModel.itemsData.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    // An empty page ends load-more with no more data and, if nothing has loaded at
                    // all, switches the empty view to "no replies"; a non-empty page goes to
                    // fetchFinish.
                    if (it.data?.content.isNullOrEmpty()) {
                        val all = pageRecyclerView.all
                        if (all.isNullOrEmpty()) emptyView?.show(false, "暂无回复", null, null, null)
                        refreshLayout.finishLoadMore(0, true, true)
                    } else {
                        fetchFinish(it.data!!)
                    }
                    showContent()
                    refreshLayout.finishRefresh()
                }
                Status.ERROR, Status.API_ERROR -> {
                    // A failure ends the refresh or load-more and, with nothing listed yet, the
                    // empty view's loading state.
                    if (pageRecyclerView.all.isEmpty()) emptyView?.show(false, "加载失败", null, null, null)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore(0, false, false)
                }
                else -> Unit
            }
        })
        // The id reaches the view model before the first fetch, which asks for pageRecyclerView's
        // current pageNum.
        viewModel.initParams(discoveryId)
        viewModel.fetchItems(pageRecyclerView.pageNum)
    }

    private fun fetchFinish(content: Page<CommentItem>) {
        refreshLayout.finishRefresh()
        showContent()
        //正常的刷新逻辑
        pageRecyclerView.add(content.content)
        // On the last page the footer marks no more data after 100 ms; otherwise it only ends the
        // current load so the user can pull for the next page.
        if (content.last) {
            refreshLayout.finishLoadMore(100, true, true)
        } else {
            refreshLayout.finishLoadMore()
        }
        // Runs after every page, but the flag lets it scroll only once.
        scrollToComment()
    }

    private fun loadItemData() {
        viewModel.fetchItems(pageRecyclerView.pageNum)
    }

    // Fills the avatar, nickname, time and text of one discovery_comment_item row.
    private fun convertItemData(helper: BaseViewHolder, item: CommentItem) {
        with(item) {
            GlideUtils.avatar(helper.getView<ImageView>(R.id.userAvatar), userIcon)
            helper.setText(R.id.userNickText, userName)
                .setText(R.id.timeText, time)
                .setText(R.id.titleText, content)
        }
    }

    // Declared inner so convert can reach the activity's convertItemData and item layout.
    inner class ListAdapter(datas: MutableList<CommentItem>) : BaseQuickAdapter<CommentItem, BaseViewHolder>(getItemLayoutId(), datas) {

        override fun convert(helper: BaseViewHolder, item: CommentItem) {
            convertItemData(helper, item)
        }

    }

    private fun getItemLayoutId() = R.layout.discovery_comment_item

    // Portrait puts the player back in inScreenContainer; every other orientation moves it to
    // fullScreenContainer.
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitChanged()
        } else {
            onLandscapeChanged()
        }
    }

    private fun onLandscapeChanged() {
        (superPlayerView.parent as ViewGroup).removeAllViews()
        fullScreenContainer.addView(superPlayerView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
        // The full-screen container shows and the top bar hides, so the player fills the screen.
        fullScreenContainer.visibility = View.VISIBLE
        qmuiTopBar?.visibility = View.GONE
    }

    private fun onPortraitChanged() {
        fullScreenContainer.visibility = View.GONE
        // Clearing fullScreenContainer detaches the player so it can be added back to
        // inScreenContainer without a parent conflict.
        fullScreenContainer.removeAllViews()
        inScreenContainer.addView(superPlayerView)
        qmuiTopBar?.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when playState is 1, and playMode 3 is then switched to mode 1.
        if (superPlayerView.playState == 1) {
            superPlayerView.onResume()
            if (superPlayerView.playMode == 3) {
                superPlayerView.requestPlayMode(1)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // In playMode 3 the player keeps running while the activity is paused; all other modes
        // pause.
        if (superPlayerView.playMode != 3) {
            superPlayerView.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // release always runs; resetPlayer is skipped in playMode 3, matching the onPause rule.
        superPlayerView.release()
        if (superPlayerView.playMode != 3) {
            superPlayerView.resetPlayer()
        }
    }

    override fun onBackPressedSupport() {
        // In playMode 2, back switches the player to mode 1 instead of leaving the screen.
        if (superPlayerView.playMode == 2) {
            superPlayerView.requestPlayMode(1)
        } else {
            super.onBackPressedSupport()
        }
    }

}
