/*
 * Fills the information panel of a video detail screen: the author header, title, description,
 * tags, the like, pay, cache, collect, share and report buttons, the episode strip of a drama and
 * a list of related videos. initUI fetches the VideoDetailViewModel and MineViewModel scoped to
 * the host activity, so it must run before initData registers observers on them. When a video or
 * drama loads, the observers cache it in fields, render it, and switch the page from loading to
 * content or error. Button clicks read the cached fields and either call view-model or follow
 * requests or open dialogs and other activities, then update the button state when the result
 * arrives.
 */
package com.android.jzbplayer.ui.video

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.common.showToast
import com.android.commonlibs.coroutines.load
import com.android.commonlibs.coroutines.then
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.net.rx.ApiSubscriber
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.android.jzbplayer.aop.annotation.SingleClick
import com.android.jzbplayer.pay.PayType
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.ui.editionarea.TagVideoListActivity
import com.android.jzbplayer.ui.my.MineViewModel
import com.android.jzbplayer.ui.my.follow.FollowViewModel
import com.android.jzbplayer.ui.up.upuser.UpUserDetailActivity
import com.android.jzbplayer.utils.FileDownloadManager
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.ShareUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.utils.UserHelper
import com.android.jzbplayer.view.dialog.VideoReportDialog
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.User
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.android.synthetic.main.video_detail_info_fragment.*

class VideoInfoFragment : BasePlayerFragment(), View.OnClickListener {
    // Taken from the activity's ViewModelProvider in initUI, so this fragment sees the same video
    // and drama state as the rest of the activity; it is lateinit and must be assigned before
    // initData observes it.
    internal lateinit var viewModel: VideoDetailViewModel
    private lateinit var userInfoViewModel: MineViewModel
    // Set by the myInfo observer and null until it arrives; while null, the pay dialog shows no
    // balance and does not check whether the balance covers the price.
    private var userInfo: User? = null
    private var currentVideoId: String? = null
    private var dramaId: String? = null
    private lateinit var dramaListAdapter: BaseQuickAdapter<VideoInfo, BaseViewHolder>
    private lateinit var relateVideoAdapter: BaseQuickAdapter<VideoInfo, BaseViewHolder>
    // Non-null once a drama has loaded; from then on the avatar, follow button and header refer to
    // the drama's owner instead of the video's uploader.
    internal var dramaInfo: DramaInfo? = null
    // The last video loaded successfully; it decides which episode is highlighted, and the like,
    // collect, pay, cache and follow actions do nothing while it is null.
    internal var currentPlayerVideoInfo: VideoInfo? = null

    companion object {
        fun newInstance(): VideoInfoFragment {
            return VideoInfoFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_detail_info_fragment
    }

    // The page starts in the loading state and stays there until an observer in initData calls
    // showContent or showError.
    override fun initUI() {
        viewModel = ViewModelProviders.of(_mActivity, factory).get(VideoDetailViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(_mActivity, factory).get(MineViewModel::class.java)
        initRelateRv()
        initTvListRv()
        setEmptyViewBackground()
        showLoading()
    }


    // Builds the horizontal episode strip with 12dp spacing between items.
    private fun initTvListRv() {
        tvserialRv.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
        tvserialRv.addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dp2px(_mActivity, 12),
                0,
                true))
        dramaListAdapter = object : BaseQuickAdapter<VideoInfo, BaseViewHolder>(R.layout.video_tv_select_item) {
            override fun convert(helper: BaseViewHolder, item: VideoInfo) {
                // Each row is first reset to the normal style because recycled holders can still
                // carry the playing style from an earlier row.
                helper.itemView.setBackgroundResource(R.drawable.tv_num_normal_bg)
                helper.setTextColor(R.id.tvNumText, ContextCompat.getColor(mContext, R.color.text_black_1))
                if (currentPlayerVideoInfo?.id == item.id) {
                    helper.itemView.setBackgroundResource(R.drawable.tv_num_playing_bg)
                    helper.setTextColor(R.id.tvNumText, ContextCompat.getColor(mContext, R.color.colorPrimary))
                }
                // The label is the row's position plus one, so the third video in videoVOList
                // shows "3" whatever its own title.
                helper.setText(R.id.tvNumText, ((helper.adapterPosition + 1).toString()))
            }
        }
        tvserialRv.adapter = dramaListAdapter
        dramaListAdapter.setOnItemClickListener { _, _, i ->
            val videoInfo = dramaListAdapter.getItem(i)
            // Choosing an episode only changes the id in the shared view model; unlike a related
            // video, it starts no new activity.
            viewModel.setCurrentVideoId(videoInfo!!.id)
        }
    }

    // The related list turns off its own vertical scrolling, leaving vertical scrolling to the
    // layout that contains it.
    private fun initRelateRv() {
        relateVideoRv.layoutManager = object : LinearLayoutManager(_mActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        relateVideoAdapter = VideoInfoRelateAdapter(R.layout.video_item_ver_single_item)
        relateVideoRv.adapter = relateVideoAdapter
        relateVideoAdapter.setOnItemClickListener { _, _, i ->
            val videoInfo = relateVideoAdapter.getItem(i)
            // A related video opens a new VideoDetailActivity, passing its id, its drama id and
            // the item itself.
            VideoDetailActivity.start(_mActivity, videoInfo!!.id, videoInfo.dramaId, videoInfo)
        }
    }

    override fun initListener() {
        // Enlarges the touch area of both small arrow buttons by 10dp without changing their size
        // on screen.
        QMUIViewHelper.expendTouchArea(videoDesArrowBtn, QMUIDisplayHelper.dp2px(_mActivity, 10))
        QMUIViewHelper.expendTouchArea(videoTagArrowBtn, QMUIDisplayHelper.dp2px(_mActivity, 10))
        userAvatar.setOnClickListener(this)
        actionBtn.setOnClickListener(this)
        videoDesArrowBtn.setOnClickListener(this)
        videoLikeBtn.setOnClickListener(this)
        videoReportBtn.setOnClickListener(this)
        videoPayBtn.setOnClickListener(this)
        videoCacheBtn.setOnClickListener(this)
        videoCollectBtn.setOnClickListener(this)
        videoShareBtn.setOnClickListener(this)
        videoTagArrowBtn.setOnClickListener(this)
    }


    @SingleClick
    override fun onClick(v: View?) {
        // Dispatches on the clicked view's id; any id not listed is ignored.
        when (v?.id) {
            R.id.userAvatar -> {
                // Opens the drama owner's page when a drama is loaded, otherwise the current
                // video's uploader.
                UpUserDetailActivity.start(_mActivity,
                        if (dramaInfo != null) dramaInfo!!.userId else currentPlayerVideoInfo!!.userId)
            }
            R.id.actionBtn -> {
                followUpUser()
            }
            R.id.videoDesArrowBtn -> {
                // A line count of one or less is treated as collapsed, so the click expands it,
                // and any other count collapses it to one line. Descriptions that already fit on
                // one line have their arrow hidden by setVideoInfo or setDramaInfo.
                if (videoDesText.lineCount <= 1) {
                    videoDesText.isSingleLine = false
                } else {
                    videoDesText.isSingleLine = true
                }
            }
            R.id.videoLikeBtn -> {
                videoLike()
            }
            R.id.videoReportBtn -> {
                videoReport()
            }
            R.id.videoPayBtn -> {
                videoPay()
            }
            R.id.videoCacheBtn -> {
                videoCache()
            }
            R.id.videoCollectBtn -> {
                videoCollect()
            }
            R.id.videoShareBtn -> {
                ShareUtils.share(_mActivity as BaseContract.IBaseView)
            }
            R.id.videoTagArrowBtn -> {
                // Switches the tag area between one row and unlimited rows; the arrow's visibility
                // is refreshed by the line-count listener in setVideoTag.
                if (videoTagContainer.maxLines == 1) {
                    videoTagContainer.maxLines = Int.MAX_VALUE
                } else {
                    videoTagContainer.maxLines = 1
                }
            }
        }
    }

    private fun videoCache() {
        // Only isCache == 1 allows caching. The earlier-download check runs through load, and
        // VideoInfoCacheAction handles its result.
        if (currentPlayerVideoInfo?.isCache == 1) {
            load {
                FileDownloadManager.isDownloadBefore(currentPlayerVideoInfo!!)
            } then VideoInfoCacheAction(this)
        } else {
            showToast("该视频不允许缓存")
        }

    }

    // Acts only for paid videos (isToll == 1). A bought video just shows a toast, and a free video
    // does nothing.
    private fun videoPay() {
        currentPlayerVideoInfo?.let {
            if (it.isToll == 1) {
                if (it.isBuy) {
                    showToast("已购买")
                } else {
                    showChoosePaytypeDialog()
                }
            }
        }
    }

    private fun showChoosePaytypeDialog() {
        showChoosePaytypeDialog(_mActivity, VideoInfoPayTypeHandler(this))
    }

    // Shows the pay-type dialog. Each pay row gets a click handler holding both the callback and
    // the dialog.
    private fun showChoosePaytypeDialog(context: Context, callback: (payType: PayType) -> Unit) {
        val dialog = QMUIDialog.CustomDialogBuilder(context)
                .setLayout(R.layout.paytype_choose_dialog)
                .show()
        dialog.findViewById<View>(R.id.aliPayLayout).setOnClickListener(VideoInfoAliPayClick(callback, dialog))
        dialog.findViewById<View>(R.id.wechatPayLayout).setOnClickListener(VideoInfoWechatClick(callback, dialog))
        dialog.findViewById<View>(R.id.balanceLayout).setOnClickListener(VideoInfoBalanceClick(callback, dialog))
        userInfo?.let {
            val balanceTv = dialog.findViewById<ImageView>(R.id.balanceTv)
            val balanceText = dialog.findViewById<TextView>(R.id.balanceText)
            // Amounts are parsed as doubles, and a missing or unparsable amount counts as 0.0. For
            // example, a balance of "5.00" against a price of "8" gives 5.0 < 8.0, so the balance
            // icon and text are disabled.
            if ((it.money.toDoubleOrNull() ?: 0.0) < (currentPlayerVideoInfo?.money?.toDoubleOrNull() ?: 0.0)) {
                balanceTv.isEnabled = false
                balanceText.isEnabled = false
            }
            balanceText.text = "余额支付（${it.money}）"
        }
        dialog.findViewById<View>(R.id.close).setOnClickListener(VideoInfoDismissClick(dialog))
    }


    override fun initData() {
        // Null or empty ids are skipped, so currentVideoId keeps the last non-empty id.
        viewModel.videoId.observe(this, Observer {
            if (!it.isNullOrEmpty())
                currentVideoId = it
        })
        viewModel.dramaId.observe(this, Observer {
            dramaId = it
        })
        // Only SUCCESS and the two error statuses are handled; any other status leaves the page as
        // it is.
        viewModel.currentVideoInfo.observe(this, Observer { videoInfo ->
            if (videoInfo != null && videoInfo.status == Status.SUCCESS) {
                videoInfo.data?.let {
                    currentPlayerVideoInfo = it
                    setVideoInfo(it)
                    // A video outside a drama can show content at once. A drama video waits for
                    // the dramaInfo observer, which calls showContent.
                    if (it.dramaId.isNullOrEmpty()) {
                        showContent()
                    }
                    if (dramaInfo != null) {
                        // Once the drama list is shown, redrawing it moves the playing highlight
                        // to the newly loaded episode.
                        dramaListAdapter.notifyDataSetChanged()
                    }
                }
            } else if (videoInfo?.status == Status.ERROR || videoInfo?.status == Status.API_ERROR) {
                showError("加载失败")
            }
        })

        // The episode list is filled before the header is set, and the page is shown only after
        // both are done.
        viewModel.dramaInfo.observe(this, Observer {
            if (it != null && it.status == Status.SUCCESS && it.data != null) {
                dramaInfo = it.data
                setDramaList()
                setDramaInfo()
                showContent()
            } else if (it?.status == Status.ERROR || it?.status == Status.API_ERROR) {
                showError("加载失败")
            }
        })
        viewModel.relateVideoList.observe(this, Observer {
            relateVideoAdapter.setNewData(it?.data)
        })
        userInfoViewModel.myInfo.observe(this, Observer {
            userInfo = it?.data
        })
        // Passes the current login state to MineViewModel after the myInfo observer is already
        // registered.
        userInfoViewModel.setLogin(UserHelper.isLogin)
    }

    // Renders the drama owner and drama text into the same header views that setVideoInfo uses for
    // a standalone video.
    private fun setDramaInfo() {
        dramaInfo?.let { dramaInfo ->
            GlideUtils.avatar(userAvatar, dramaInfo.icon)
            userNickText?.text = dramaInfo.userName
            userNickText?.textSize = 13f
            // An empty or null fan count is shown as 0.
            timeText.text = "${if (dramaInfo.fands.isNullOrEmpty()) 0 else dramaInfo.fands}粉丝"
            actionBtn.visibility = View.VISIBLE
            UIUtils.setIsFollowStatus(actionBtn, dramaInfo.isFollow == 1)
            videoTitleText.text = dramaInfo.title
            videoDesText.text = dramaInfo.desc
            val paint = videoDesText.paint
            paint.textSize = videoDesText.textSize
            // The description is measured as one unbroken line with the view's text size. If that
            // width is larger than the view, it cannot fit on one line and the expand arrow is
            // shown: for example, 900px of text in a 720px view shows the arrow.
            val width = paint.measureText(dramaInfo.desc)
            if (width > videoDesText.width) {
                videoDesArrowBtn.visibility = View.VISIBLE
            } else {
                videoDesArrowBtn.visibility = View.GONE
            }
            setVideoTag(dramaInfo.labels)
            // Without a user id there is no one to follow, so the fan count and follow button are
            // hidden.
            if (TextUtils.isEmpty(dramaInfo.userId)) {
                timeText.visibility = View.GONE
                actionBtn.visibility = View.GONE
            }
        }
    }

    private fun setDramaList() {
        dramaInfo?.let { dramaListAdapter.setNewData(it.videoVOList) }

    }

    // The header is written here only for videos that are not part of a drama, because drama
    // videos get their header from setDramaInfo. The action buttons below are refreshed for every
    // video.
    private fun setVideoInfo(videoInfo: VideoInfo) {
        if (videoInfo.dramaId.isNullOrEmpty()) {
            GlideUtils.avatar(userAvatar, videoInfo.userIcon ?: "")
            userNickText.text = videoInfo.userName
            userNickText.textSize = 13f
            timeText.text = "${if (videoInfo.userFands.isNullOrEmpty()) 0 else videoInfo.userFands}粉丝"
            actionBtn.visibility = View.VISIBLE
            UIUtils.setIsFollowStatus(actionBtn, videoInfo.isFollow)
            videoTitleText.text = videoInfo.title
            videoDesText.text = videoInfo.desc
            val paint = videoDesText.paint
            paint.textSize = videoDesText.textSize
            val width = paint.measureText(videoInfo.desc)
            if (width > videoDesText.width) {
                videoDesArrowBtn.visibility = View.VISIBLE
            } else {
                videoDesArrowBtn.visibility = View.GONE
            }
            setVideoTag(videoInfo.labels)
            if (TextUtils.isEmpty(videoInfo.userId)) {
                timeText.visibility = View.GONE
                actionBtn.visibility = View.GONE
            }
        }

        UIUtils.setVideoLikeStatus(videoLikeBtn, videoInfo.isLike)
        UIUtils.setVideoFreeStatus(videoPayBtn, videoInfo.isToll == 1)
        UIUtils.setVideoCacheStatus(videoCacheBtn, videoInfo.isCache == 1)
        UIUtils.setVideoCollectStatus(videoCollectBtn, videoInfo.isCollection)
        videoLikeBtn.text = "" + videoInfo.likeConut
        // A paid video's button shows its price, and a free one shows the free label.
        videoPayBtn.text = if (videoInfo.isToll == 1) videoInfo.money else "免费"
    }


    // Rebuilds the tag buttons from a comma-separated string, starting collapsed to one line. A
    // null or empty string adds no tags.
    private fun setVideoTag(labels: String?) {
        videoTagContainer.removeAllViews()
        videoTagContainer.maxLines = 1
        labels?.let {
            if (it.isNotEmpty()) {
                val labelList = it.split(",")
                labelList.forEach {
                    videoTagContainer?.addView(inflateTagView(it))
                }
            }
        }
        // The listener removes itself on its first call, so it runs once per rebuild. If
        // reflection fails, the error is only printed and the arrow keeps its earlier visibility.
        // For example, with six labels of which four fit on one row, the count is 4 < 6 and the
        // arrow is shown.
        videoTagContainer.setOnLineCountChangeListener(object : QMUIFloatLayout.OnLineCountChangeListener {
            override fun onChange(currentLine: Int, destLine: Int) {
                videoTagContainer.setOnLineCountChangeListener(null)
                val qmuiFloatLayoutClass = videoTagContainer.javaClass
                try {
                    // QMUIFloatLayout keeps the number of laid-out children in a private field
                    val measuredChildCountField = qmuiFloatLayoutClass.getDeclaredField("measuredChildCount")
                    measuredChildCountField?.isAccessible = true
                    val measuredChildCount = measuredChildCountField.get(videoTagContainer)
                    LogKw.e(measuredChildCount.toString())
                    if (videoTagContainer.maxLines == 1) {
                        // The reflected count is compared against the number of comma-separated
                        // labels while collapsed to one line; the arrow shows only when some labels
                        // did not fit, and it always stays visible once the tags are expanded.
                        if ((measuredChildCount as Int) < (labels?.split(",")?.size ?: 0)) {
                            videoTagArrowBtn.visibility = View.VISIBLE
                        } else {
                            videoTagArrowBtn.visibility = View.GONE
                        }
                    } else {
                        videoTagArrowBtn.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun inflateTagView(tag: String): View {
        // The view is inflated without a parent, so its layout params come from the container when
        // it is added. The cast assumes the layout's root is a QMUIRoundButton.
        val view = layoutInflater.inflate(R.layout.video_detail_tag_item, null, false)
        (view as QMUIRoundButton).let {
            it.text = tag
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping a tag opens the list of videos for that tag text.
                    TagVideoListActivity.start(_mActivity, tag)
                }

            })
        }
        return view
    }


    // Chooses remove-like or like from the cached isLike flag. The observer classes handle the
    // result, and they receive this fragment both as the lifecycle owner and as the target.
    private fun videoLike() {
        currentPlayerVideoInfo?.let {
            if (it.isLike) {
                viewModel.removeLike(it.id).observe(this, VideoInfoUnlikeObserver(this, this))
            } else {
                viewModel.like(it.id).observe(this, VideoLikeObserver(this, this))
            }
        }
    }

    // The report dialog hands submission to ReportSubmitAction, which is bound to this fragment.
    private fun videoReport() {
        VideoReportDialog(_mActivity)
                .bindListener(ReportSubmitAction(this))
                .show()
    }

    // Chooses add or remove from the cached isCollection flag, the same way videoLike does.
    private fun videoCollect() {
        currentPlayerVideoInfo?.let {
            if (it.isCollection) {
                viewModel.removeCollections(it.id).observe(this, VideoInfoUncollectObserver(this, this))
            } else {
                viewModel.addCollection(it.id).observe(this, VideoInfoCollectObserver(this, this))
            }
        }
    }


    private fun followUpUser() {
        currentPlayerVideoInfo?.let {
            // Like the avatar, the button stands for the drama owner once drama info is loaded,
            // so the follow goes to that owner and starts from the state shown for them.
            val drama = dramaInfo
            if (if (drama != null) drama.isFollow == 1 else it.isFollow) {
                FollowViewModel.removeFollow(drama?.userId ?: it.userId)
                        .subscribe(object : ApiSubscriber<Any>() {
                            override fun onApiSuccess(data: Any?, msg: String) {
                                if (drama != null) drama.isFollow = 0 else currentPlayerVideoInfo?.isFollow = false
                                PlayerApp.context.showToast(data?.toString() ?: msg)
                                UIUtils.setIsFollowStatus(actionBtn, false)
                            }
                        })
            } else {
                FollowViewModel.addFollow(drama?.userId ?: it.userId)
                        .subscribe(object : ApiSubscriber<Any>() {
                            override fun onApiSuccess(data: Any?, msg: String) {
                                if (drama != null) drama.isFollow = 1 else currentPlayerVideoInfo?.isFollow = true
                                PlayerApp.context.showToast(data?.toString() ?: msg)
                                UIUtils.setIsFollowStatus(actionBtn, true)
                            }
                        })
            }
        }

    }

    // Created together with the fragment and holding it, so it exists before any payment flow
    // starts.
    internal val payCallBack = VideoInfoPayCallback(this)


}
