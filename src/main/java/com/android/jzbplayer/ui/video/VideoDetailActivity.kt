/*
 * Plays one video in a SuperPlayerView and wraps it with an intro/comment tab pager, a danmu
 * input, paid rewards and episode switching within a drama. initUI reads the intent extras and
 * sets up the view models, so it must run before initData, which feeds the ids to
 * VideoDetailViewModel and observes its LiveData. A successful video-info result drives the player
 * source, the charge flag, the comment count and drama lookup, while the drama result fills the
 * episode list. Player events update the shared progress and duration fields, which feed the buy
 * prompt, play history, danmu timestamps and auto-advance to the next episode.
 */
package com.android.jzbplayer.ui.video

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.android.commonlibs.adapter.FragmentAdapter
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.net.resource.Status
import com.android.jzbplayer.R
import com.android.jzbplayer.pay.PayCallback
import com.android.jzbplayer.pay.PayType
import com.android.jzbplayer.pay.alipay.AliPay
import com.android.jzbplayer.pay.wxpay.WxPay
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.ui.my.MineViewModel
import com.android.jzbplayer.view.dialog.VideoRewardDialog
import com.android.jzbplayer.vo.AliPayParams
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.User
import com.android.jzbplayer.vo.VideoComment
import com.android.jzbplayer.vo.VideoDanmu
import com.android.jzbplayer.vo.VideoInfo
import com.android.jzbplayer.vo.VideoReward
import com.android.jzbplayer.vo.WxChatPayParams
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCDanmuData
import com.tencent.liteav.demo.play.view.TCVodXuanjiView
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.video_detail_activity.*
import java.io.Serializable

class VideoDetailActivity : BasePlayerActivity() {

    override fun getLayoutId() = R.layout.video_detail_activity

    override fun useRootLayout() = false

    /**
     * Set in initUI; every observer registered in initData reads from it, so initData must not run
     * before initUI.
     */
    lateinit var viewModel: VideoDetailViewModel

    private lateinit var userInfoViewModel: MineViewModel

    /**
     * Comes from the intent and is replaced by the videoId observer whenever another episode is
     * chosen. start always puts a string, so it may be empty but is present.
     */
    private lateinit var currentVideoId: String
    private var dramaId: String? = null

    private val videoRewardDialog by lazy { VideoRewardDialog(this) }

    /**
     * Latest position and length in milliseconds, written on each PLAY_EVT_PLAY_PROGRESS event and
     * read by the buy check, play history and sendDanmu.
     */
    private var currentVideoPlayProgress = 0
    private var currentVideoDuration = 0

    private var beforeVideoProgress = 0
    private var beforeVideoDuration = 0

    private var dramaInfo: DramaInfo? = null

    /**
     * Seeded from the intent, then replaced by each successful load; episode lookups, charging and
     * rewards all read it.
     */
    internal var currentPlayerVideoInfo: VideoInfo? = null
    /**
     * Computed by initVideoIfCharge for each loaded video and cleared by videoBuySuccess; while
     * true, every progress tick past the threshold shows the charge view.
     */
    private var currentVideoNeedBuy = false

    override fun initUI() {
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel = ViewModelProviders.of(this, factory).get(VideoDetailViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this, factory).get(MineViewModel::class.java)
        currentVideoId = intent.getStringExtra("currentVideoId")
        dramaId = intent.getStringExtra("dramaId")
        // Null when the caller passed no video info.
        currentPlayerVideoInfo = intent.getSerializableExtra("currentVideoInfo") as VideoInfo?
        initVideoPlayer()
        initViewPager()
        initDanmuEdit()
        Glide.with(this).load(R.mipmap.video_detail_reward).into(rewardImgBtn)
    }

    private fun initVideoPlayer() {
        superPlayerView.setPlayerViewCallback(object : SuperPlayerView.PlayerViewCallback {
            // The player is reset before popBack so playback stops before the screen closes.
            override fun onQuit(playMode: Int) {
                superPlayerView.resetPlayer()
                popBack()
            }

            override fun hideViews() {
            }

            override fun showViews() {
            }

        })
        // These settings go on the shared config object from getInstance rather than on this view.
        val mSPConfig = SuperPlayerGlobalConfig.getInstance()
        mSPConfig.enableFloatWindow = false//关闭小窗口播放的功能
        mSPConfig.maxCacheItem = 5//缓存视频最大个数
        mSPConfig.enableHWAcceleration = true//硬件加速
        mSPConfig.renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION//按视频比例适配
    }


    private fun initDanmuEdit() {
        val danmuSwitch = SPUtils.getInstance().getBoolean("danmu_on")
        superPlayerView.getmVodControllerLarge().setDanmuStatus(danmuSwitch)

        // Focus swaps the input's style and shows a mask view; losing focus restores the hint and
        // hides the mask again.
        danmuEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                danmuEdit.setBackgroundResource(R.drawable.danmu_edit_focus)
                danmuEdit.hint = ""
                danmuEdit.setTextColor(ContextCompat.getColor(this, R.color.text_black_1))
                danmuEditMaskView.visibility = View.VISIBLE

            } else {
                danmuEdit.setBackgroundResource(R.drawable.danmu_edit_nomal)
                danmuEdit.hint = "发个友善的弹幕见证当下"
                danmuEdit.setTextColor(ContextCompat.getColor(this, R.color.text_black_4))
                danmuEditMaskView.visibility = View.GONE
            }
        }
        // Only the IME send action is consumed; it returns true even for empty text, which sends
        // nothing.
        danmuEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (danmuEdit.text.isNotEmpty()) {
                    sendDanmu(danmuEdit.text.toString())
                    danmuEdit.setText("")
                }
                true
            } else {
                false
            }
        }

        // Tapping the mask clears focus, which runs the focus listener's else branch, and then
        // hides the keyboard.
        danmuEditMaskView.setOnClickListener {
            danmuEdit.clearFocus()
            QMUIKeyboardHelper.hideKeyboard(danmuEdit)
        }
    }

    private fun initViewPager() {
        tabSegment.addTab(QMUITabSegment.Tab("简介"))
        tabSegment.addTab(QMUITabSegment.Tab("评论"))
        // Fragment order must match the tab order; setTabCommentCount writes to tab index 1, so
        // the comment fragment must stay second.
        viewPager.adapter = FragmentAdapter(
            supportFragmentManager, arrayListOf<BasePlayerFragment>(
                VideoInfoFragment.newInstance(),
                VideoCommentFragment.newInstance()
            )
        )
        tabSegment.setupWithViewPager(viewPager, false)
    }

    override fun initListener() {
        rewardImgBtn.setOnClickListener { showRewardDialog() }
        // Both the on-page button and the player's own reward control open the same dialog.
        superPlayerView.onRewardClickListener(View.OnClickListener {
            showRewardDialog()
        })
        superPlayerView.setPlayerListener(object : ITXVodPlayListener {
            override fun onNetStatus(txVodPlayer: TXVodPlayer, param: Bundle) {
            }

            override fun onPlayEvent(txVodPlayer: TXVodPlayer, event: Int, param: Bundle?) {
                val logStr =
                    "TXVodPlayer onPlayEvent event: " + event + ", " + param?.getString(TXLiveConstants.EVT_MSG)
                // Progress events arrive continuously during playback, so they are left out of the
                // log.
                if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    LogKw.e(logStr)
                }
                when (event) {
                    TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                        // Assumes progress events always carry a bundle; a null one throws here.
                        val progress = param!!.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS)
                        val totaltime = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS)
                        currentVideoPlayProgress = progress
                        currentVideoDuration = totaltime
                        // The buy check runs on every progress tick, not just once.
                        videoShowBuyIfCharge()
                    }
                    // On end the danmu input is disabled, the finished video is recorded with
                    // isEnd true, and playback moves to the next episode if there is one.
                    TXLiveConstants.PLAY_EVT_PLAY_END -> {
                        danmuEdit.isEnabled = false

                        addVideoPlayHistory(
                            currentVideoId,
                            currentVideoPlayProgress,
                            currentVideoDuration,
                            true
                        )
                        nextDramaVideo()

                    }
                    // Re-enables the danmu input once the new source is ready to play.
                    TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                        danmuEdit.isEnabled = true
                    }
                }
            }
        })
    }

    private fun beforeDramaVideo() {
        dramaInfo ?: return
        val currentVideoTCPlayInfo = currentPlayerVideoInfo ?: return
        val currentIndex = dramaInfo!!.videoVOList.indexOfFirst { it.id == currentVideoTCPlayInfo.id }
        if(currentIndex == 0) return
        val beforeVideo = dramaInfo!!.videoVOList[currentIndex -1]
        viewModel.setCurrentVideoId(beforeVideo.id)
        superPlayerView.getmVodControllerLarge().setDefaultSelectedXuanji(currentIndex -1)
    }
    /**
     * Finds the current episode by id and selects the following one. With 5 episodes and the
     * current one at index 2, index 3 is chosen; at index 4, 4 >= 4 returns. An empty list gives
     * -1 >= -1 and returns, while an id missing from a non-empty list gives -1 and selects index
     * 0.
     */
    private fun nextDramaVideo() {
        dramaInfo ?: return
        val currentVideoTCPlayInfo = currentPlayerVideoInfo ?: return
        val currentIndex = dramaInfo!!.videoVOList.indexOfFirst { it.id == currentVideoTCPlayInfo.id }
        if(currentIndex >= dramaInfo!!.videoVOList.size - 1) return
        val nextVideo = dramaInfo!!.videoVOList[currentIndex + 1]
        // Setting the id makes the videoId observer record history for the outgoing video.
        viewModel.setCurrentVideoId(nextVideo.id)
        superPlayerView.getmVodControllerLarge().setDefaultSelectedXuanji(currentIndex+1)
        // Both controllers are told to leave the replay state.
        superPlayerView.getmVodControllerLarge().updateReplay(false)
        superPlayerView.getmVodControllerSmall().updateReplay(false)

    }

    override fun initData() {
        // An empty dramaId, the default from start, is not sent to the view model.
        viewModel.setCurrentVideoId(currentVideoId)
        if(!TextUtils.isEmpty(dramaId)) viewModel.setDramaId(dramaId!!)
        viewModel.videoId.observe(this, Observer {
            // Only records history for the outgoing video once it has actually played. A new id
            // arriving while progress or duration is still zero, as on first load, records nothing.
            if (!it.isNullOrEmpty()) {
                // The old id is kept so the history entry is written for the video being left, not
                // the new one.
                val beforeId = currentVideoId
                currentVideoId = it!!
                if (currentVideoDuration != 0 && currentVideoPlayProgress != 0) addVideoPlayHistory(beforeId, currentVideoPlayProgress, currentVideoDuration)
            }
        })
        // currentPlayerVideoInfo is assigned first because initVideoIfCharge and
        // setXuanjiViewifNeed read it rather than the data argument.
        viewModel.currentVideoInfo.observe(this, Observer {
            LogKw.e(it.toString())
            if (it?.status == Status.SUCCESS) {
                val data = it.data
                if (data != null) {
                    currentPlayerVideoInfo = data
                    setVideoPlayerData(data)
                    initVideoIfCharge()
                    setTabCommentCount(currentPlayerVideoInfo?.commentConut ?: 0)
                    // When the screen was opened without a drama but the video belongs to one, the
                    // drama is requested; the dramaId observer then stores the id.
                    if(dramaId.isNullOrEmpty() && currentPlayerVideoInfo!!.dramaId.isNotEmpty()) {
                        viewModel.setDramaId(currentPlayerVideoInfo!!.dramaId)
                    }
                    setXuanjiViewifNeed()

                }
            }
        })
        // Hands the intent's video info to the view model, deferred through post.
        post { currentPlayerVideoInfo?.let { viewModel.setCurrentVideoInfo(it) } }
        viewModel.dramaId.observe(this, Observer {
            dramaId = it
        })
        viewModel.dramaInfo.observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                if (it.data != null) {
                    dramaInfo = it.data
                    // With no starting video id, the first episode of the drama is chosen.
                    if(currentVideoId.isNullOrEmpty() && dramaInfo?.videoVOList?.getOrNull(0) != null) {
                        viewModel.setCurrentVideoId(dramaInfo!!.videoVOList[0].id)
                    }
                    setDramaList()
                }
            }
        })

        // Only successful responses are handled; setDanmuData converts and shows them.
        viewModel.videoDanmu.observe(this, object : ApiObserver<List<VideoDanmu>>() {
            override fun onApiSuccess(data: List<VideoDanmu>?, msg: String) {
                danmuData = data
                setDanmuData()
            }
        })

        // The reward list is cached here; showRewardDialog refuses to open until it holds at least
        // one item.
        viewModel.rewardList().observe(this, Observer {
            if (it?.isSuccess() == true) {
                videoRewardList = it.data
            }
        })

        // Used later only for the balance check in the pay-type dialog.
        userInfoViewModel.myInfo.observe(this, Observer {
            userInfo = it?.data
        })

    }

    /**
     * Called from both the video-info and drama-info observers, because either may succeed first;
     * it does nothing until both exist. An id missing from the list yields -1, which is passed on
     * unchanged.
     */
    private fun setXuanjiViewifNeed() {
        dramaInfo ?: return
        val currentVideoTCPlayInfo = currentPlayerVideoInfo ?: return
        val currentIndex = dramaInfo!!.videoVOList.indexOfFirst { it.id == currentVideoTCPlayInfo.id }
        superPlayerView.getmVodControllerLarge().setDefaultSelectedXuanji(currentIndex)
    }

    private fun setDramaList() {
        val info = dramaInfo ?: return
        val xuanjiView = superPlayerView.getmVodControllerLarge()
        // Positions in this id list match videoVOList, which onXuanjiSelect relies on to map a tap
        // back to a video.
        xuanjiView.setXuanjiList(info.videoVOList.map { it.id } as ArrayList<String>)
        superPlayerView.getmVodControllerLarge().setXuanjiCallback(object : TCVodXuanjiView.Callback {
            // The callback keeps the info captured when it was set; a new drama result runs
            // setDramaList again and installs a fresh callback.
            override fun onXuanjiSelect(position: Int) {
                val video = info.videoVOList[position]
                viewModel.setCurrentVideoId(video.id)
                superPlayerView.getmVodControllerLarge().setXuanjiViewGone()
            }
        })
        setXuanjiViewifNeed()
    }


    private var danmuData: List<VideoDanmu>? = null
    /**
     * Needs buying when isToll is 1 and isBuy is false; a toll video already bought, or any other
     * isToll value, plays freely.
     */
    private fun initVideoIfCharge() {
        currentPlayerVideoInfo?:return
        currentVideoNeedBuy =
            currentPlayerVideoInfo!!.isToll == 1 && !currentPlayerVideoInfo!!.isBuy
    }

    // 未购买的收费视频播放超过10秒后提示购买
    private fun videoShowBuyIfCharge() {
        if (!currentVideoNeedBuy) return
        // The threshold is in milliseconds, so 10001 ms of progress triggers it and 10000 does
        // not. With playMode 2 the player is first asked for mode 1, then the charge view is
        // shown.
        if (currentVideoPlayProgress > 10000) {
            if (superPlayerView.playMode == 2) {
               superPlayerView.requestPlayMode(1)
            }
            superPlayerView.showCharge()
        }
    }


    /**
     * Sets isBuy on the shared info object, so a later initVideoIfCharge for the same object keeps
     * the flag false.
     */
    fun videoBuySuccess() {
        currentPlayerVideoInfo?.let { videoInfo ->
            videoInfo.isBuy = true
            currentVideoNeedBuy = false
            superPlayerView?.hideChargeView()
        }
    }
    var subCommentFragment:VideoSubCommentFragment?=null
    /**
     * Replaces whatever is in the detail container and slides it up from the bottom over 300 ms.
     */
    fun showCommentDetail(comment:VideoComment) {
        subCommentFragment = VideoSubCommentFragment.newInstance(comment)
        supportFragmentManager.beginTransaction().replace(R.id.commentDetailContainer,subCommentFragment!!).commitAllowingStateLoss()
        QMUIViewHelper.slideIn(commentDetailContainer, 300, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }
    /**
     * Requires showCommentDetail to have run first, since subCommentFragment is dereferenced with
     * !!.
     */
    fun hideCommentDetail() {
        supportFragmentManager.beginTransaction().remove(subCommentFragment!!).commitAllowingStateLoss()
        QMUIViewHelper.slideOut(commentDetailContainer, 300, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }


    /**
     * The danmu is stamped with the current play position. An empty observer is attached, so the
     * request's result is ignored, and the text is shown locally right away whatever the server
     * answers.
     */
    private fun sendDanmu(text: String) {
        viewModel.addDanmu(currentVideoId, text, currentVideoPlayProgress)
            .observe(this, Observer { })
        addDanmuToDanmakuView(text)
    }

    /**
     * Each VideoDanmu becomes a TCDanmuData of its content and time.
     */
    private fun setDanmuData() {
        danmuData ?: return
        superPlayerView.setDanmuData(danmuData!!.map {
            TCDanmuData(it.content, it.time)
        })
    }

    private fun addDanmuToDanmakuView(content: String) {
        superPlayerView.addDanmu(content)
    }




    /**
     * A position within 1000 ms of the end counts as finished. With totaltime 60000 and progress
     * 59500 the gap is 500, so isEnd becomes true; with progress 0 nothing is sent at all.
     */
    private fun addVideoPlayHistory(
        videoId: String,
        progress: Int,
        totaltime: Int,
        isEnd: Boolean = false
    ) {
        var mIsEnd = isEnd
        if (totaltime - progress < 1000) mIsEnd = true
        if (progress != 0) viewModel.visitAdd(videoId, progress, totaltime, mIsEnd);
    }

    private var videoRewardList: List<VideoReward>? = null
    private var userInfo: User? = null

    /**
     * Tab index 1 is the comment tab added second in initViewPager; notifyDataChanged redraws the
     * new title.
     */
    private fun setTabCommentCount(count: Int) {
        tabSegment.getTab(1).text = "评论  $count"
        tabSegment.notifyDataChanged()
    }

    /**
     * A result whose URL matches the current model returns early, so a repeated result for the
     * same video does not restart playback.
     */
    private fun setVideoPlayerData(videoInfo: VideoInfo) {
        if (superPlayerView.currentSuperPlayerModel?.videoURL == videoInfo.url) return
        val mVideoModel = SuperPlayerModel()
        mVideoModel.title = videoInfo.title
        mVideoModel.videoURL = videoInfo.url
        mVideoModel.placeholderImage = videoInfo.img
        superPlayerView.playWithMode(mVideoModel)
    }


    override fun onResume() {
        super.onResume()
        // The player is resumed only for playState 1, and playMode 3 is then switched to mode 1.
        if (superPlayerView.playState == 1) {
            superPlayerView.onResume()
            if (superPlayerView.playMode == 3) {
                superPlayerView.requestPlayMode(1)
            }
        }
    }


    private fun showRewardDialog(isFull: Boolean = false) {
        // Needs loaded rewards and current video info, whose id the payment requests use.
        if (videoRewardList.isNullOrEmpty()) return
        if (currentPlayerVideoInfo == null) return
        videoRewardDialog.setData(videoRewardList!!)
            .bindListener { rewardInfo, dialog ->
                showChoosePaytypeDialog(rewardInfo)
                dialog.dismiss()
            }
            .show()
        // Dismissing the reward dialog, including after a reward is picked, calls funIfNeed.
        videoRewardDialog.dialog.setOnDismissListener {
            funIfNeed()
        }
    }

    /**
     * Each pay type sends its own reward request for the chosen reward and current video. Alipay
     * and WeChat pay with the parameters the server returns; balance calls payCallBack.onSuccess
     * as soon as the request succeeds.
     */
    private fun showChoosePaytypeDialog(rewardInfo: VideoReward) {
        showChoosePaytypeDialog(rewardInfo, this) {
            when (it) {
                PayType.ALIPAY -> viewModel.aliReward(
                    rewardInfo.id,
                    currentPlayerVideoInfo!!.id
                ).observe(this, object : DialogObserver<AliPayParams>(this) {
                    override fun onApiSuccess(data: AliPayParams?, msg: String) {
                        if (data != null) {
                            AliPay(this@VideoDetailActivity).payV2(
                                data.money,
                                "打赏${currentPlayerVideoInfo!!.title}",
                                data.orderId,
                                data.callBack,
                                payCallBack
                            )
                        }
                    }
                })
                PayType.WECHAT -> viewModel.wechatReward(
                    rewardInfo.id,
                    currentPlayerVideoInfo!!.id
                ).observe(this, object : DialogObserver<WxChatPayParams>(this) {
                    override fun onApiSuccess(data: WxChatPayParams?, msg: String) {
                        if (data != null) {
                            WxPay.pay(this@VideoDetailActivity, data, payCallBack)
                        }
                    }

                })
                PayType.BALANCE -> viewModel.balanceReward(
                    rewardInfo.id,
                    currentPlayerVideoInfo!!.id
                ).observe(this, object : DialogObserver<Any>(this) {
                    override fun onApiSuccess(data: Any?, msg: String) {
                        payCallBack.onSuccess()
                    }

                })
            }
        }
    }

    private fun showChoosePaytypeDialog(
        rewardInfo: VideoReward,
        context: Context,
        callback: ((PayType) -> Unit)
    ) {

        // Each of the three options calls the callback with its PayType and then closes the
        // dialog.
        val chooseDialog = QMUIDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.paytype_choose_dialog)
            .show()

        chooseDialog.findViewById<View>(R.id.aliPayLayout)
            .setOnClickListener {
                callback.invoke(PayType.ALIPAY)
                chooseDialog.dismiss()
            }

        chooseDialog.findViewById<View>(R.id.wechatPayLayout)
            .setOnClickListener {
                callback.invoke(PayType.WECHAT)
                chooseDialog.dismiss()
            }

        chooseDialog.findViewById<View>(R.id.balanceLayout)
            .setOnClickListener {
                callback.invoke(PayType.BALANCE)
                chooseDialog.dismiss()
            }

        // Without user info the balance row stays as the layout defines it. Unparseable amounts
        // count as 0.0; with money "5.00" and amount "10", 5.0 < 10.0, so the balance image and
        // text are disabled.
        if (userInfo != null) {
            val tipImg = chooseDialog.findViewById<ImageView>(R.id.balanceTv)
            val tipText = chooseDialog.findViewById<TextView>(R.id.balanceText)
            val balance = userInfo!!.money.toDoubleOrNull() ?: 0.0
            val rewardMoney = rewardInfo.amount.toDoubleOrNull() ?: 0.0
            if (balance < rewardMoney) {
                tipImg.isEnabled = false
                tipText.isEnabled = false
            }
            tipText.text = "余额支付（${userInfo!!.money}）"
        }


        chooseDialog.findViewById<View>(R.id.close)
            .setOnClickListener { chooseDialog.dismiss() }

        // Closing this dialog by any route calls funIfNeed.
        chooseDialog.setOnDismissListener {
            funIfNeed()
        }

    }

     /**
      * Shared by all three pay paths; every outcome shows a toast and then calls funIfNeed.
      */
     val payCallBack = object : PayCallback {
        override fun onSuccess() {
            showToast("谢小主赏赐，我会更加努力")
            funIfNeed()
        }

        override fun onFailure(message: String) {
            showToast(message)
            funIfNeed()
        }

    }

     /**
      * Calls fullScreen(true) when the player's playMode is 2, after each reward dialog closes and
      * after each payment result.
      */
     fun funIfNeed() {
        if (superPlayerView.playMode == 2) {
            superPlayerView.fullScreen(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is not paused while playMode is 3.
        if (superPlayerView.playMode != 3) {
            superPlayerView.onPause()
        }
    }

    override fun onDestroy() {
        // History is written before the player is released, using the last progress values;
        // addVideoPlayHistory skips it when progress is zero.
        this.addVideoPlayHistory(currentVideoId,currentVideoPlayProgress,currentVideoDuration)
        super.onDestroy()
        superPlayerView.release()
        if (superPlayerView.playMode != 3) {
            superPlayerView.resetPlayer()
        }
    }

    /**
     * Back first leaves playMode 2, then closes an open comment detail, and only then falls
     * through to the default handling.
     */
    override fun onBackPressedSupport() {
        if (superPlayerView.playMode == 2) {
            superPlayerView.requestPlayMode(1)
        } else if(commentDetailContainer?.visibility == View.VISIBLE) {
            hideCommentDetail()
        } else {
            super.onBackPressedSupport()
        }
    }

    companion object {
        /**
         * Defaults are empty strings: an empty dramaId is skipped in initData, and an empty
         * videoId lets the drama observer pick the first episode.
         */
        fun start(
            context: Context,
            videoId: String = "",
            dramaId: String = "",
            videoInfo:VideoInfo? = null
        ) {
            context.startActivity(
                Intent(context, VideoDetailActivity::class.java)
                    .putExtra("currentVideoId", videoId)
                    .putExtra("dramaId", dramaId)
                    .putExtra("currentVideoInfo",videoInfo as Serializable?)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI so its share flow receives it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
