/*
 * Shows the user's profile page: profile fields, a horizontal strip of recently watched videos,
 * and rows that open other screens. Data comes from two view models. onResume pushes the login
 * state into mineViewModel and, when logged in, asks videoHistoryViewModel for page 0. The
 * observers set up in initData then fill the views and switch between the logged-out and profile
 * layouts. EventBus login and logout events feed mineViewModel the same way. Row clicks go either
 * to the annotated onClick or to a separate listener without those annotations.
 */
package com.android.jzbplayer.ui.my

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import blfutv.com.R

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.aop.annotation.CheckLogin
import com.android.jzbplayer.aop.annotation.SingleClick
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.ui.my.activity.ActivityListActivity
import com.android.jzbplayer.ui.my.black.BlackListActivity
import com.android.jzbplayer.ui.my.buylist.BuyListActivity
import com.android.jzbplayer.ui.my.collection.MineCollectionActivity
import com.android.jzbplayer.ui.my.discovery.MineDiscoveryListActivity
import com.android.jzbplayer.ui.my.download.DownloadListActivity
import com.android.jzbplayer.ui.my.follow.FollowListActivity
import com.android.jzbplayer.ui.my.reward.MyRewardActivity
import com.android.jzbplayer.ui.my.upload.MyVideoActivity
import com.android.jzbplayer.ui.my.userguide.UserGuideListActivity
import com.android.jzbplayer.ui.my.visithistory.VideoHistoryViewModel
import com.android.jzbplayer.ui.my.visithistory.VisitHistoryActivity
import com.android.jzbplayer.ui.my.wallet.MyWalletActivity
import com.android.jzbplayer.ui.setting.SettingsActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.ShareUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.utils.UserHelper
import com.android.jzbplayer.vo.Event
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.User
import com.android.jzbplayer.vo.VideoVisitHistory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.mine_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [MineFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class MineFragment : BasePlayerFragment(), View.OnClickListener {
    /**
     * Last successfully loaded profile; it stays null until myInfo first succeeds, and the follow
     * and fans branches of onClick read it.
     */
    private var userInfo: User? = null

    companion object {
        fun newInstance() = MineFragment()
    }

    /**
     * Created on first access through the shared factory and scoped to this fragment, so repeated
     * reads return the same instance.
     */
    private val mineViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, factory).get(MineViewModel::class.java)
    }

    private val videoHistoryViewModel: VideoHistoryViewModel by lazy {
        ViewModelProviders.of(this, factory).get(VideoHistoryViewModel::class.java)
    }

    /**
     * The EventBus registration here is paired with the unregistration in onDestroyView; EventBus
     * throws if the same subscriber registers twice.
     */
    override fun initUI() {
        EventBus.getDefault().register(this)
        initVisitHistoryRv()
    }

    private fun initVisitHistoryRv() {
        // Horizontal list, with a 5dp gap converted to pixels by the decoration.
        recyclerView.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(5), 0, false))
        // The adapter starts empty; the history observer in initData fills it through setNewData.
        recyclerView.adapter = object : BaseQuickAdapter<VideoVisitHistory, BaseViewHolder>(com.android.jzbplayer.R.layout.video_item_hor_more_layout) {
            override fun convert(helper: BaseViewHolder, item: VideoVisitHistory) {
                // Items reuse the shared video rendering, then hide the description and shrink the
                // title to 13sp for the compact strip.
                UIUtils.setViewAspectRatio16_9(helper.getView(R.id.videoThumbnailTv), 107)
                UIUtils.convertVideoItem(helper, item.video)
                helper.setGone(R.id.videoDesText, false)
                helper.getView<TextView>(R.id.videoTitleText).textSize = 13f
            }
        }
    }

    override fun initListener() {
        // Rows wired to this fragment go through onClick, which carries CheckLogin and
        // SingleClick; the last five rows use unCheckLoginClickListener, which carries neither.
        noLoginLayout.setOnClickListener(this)
        userInfoLayout.setOnClickListener(this)
        moreHistory.setOnClickListener(this)
        followLayout.setOnClickListener(this)
        fansLayout.setOnClickListener(this)
        walletLayout.setOnClickListener(this)
        mineCollectLayout.setOnClickListener(this)
        buyHistoryLayout.setOnClickListener(this)
        uploadLayout.setOnClickListener(this)
        blackLayout.setOnClickListener(this)
        minePostLayout.setOnClickListener(this)
        mineRewardLayout.setOnClickListener(this)
        activityLayout.setOnClickListener(unCheckLoginClickListener)
        shareLayout.setOnClickListener(unCheckLoginClickListener)
        settingLayout.setOnClickListener(unCheckLoginClickListener)
        userGuideLayout.setOnClickListener(unCheckLoginClickListener)
        cacheLayout.setOnClickListener(unCheckLoginClickListener)

        // Alpha follows scroll offset up to 255, the top of the alpha range, so the bar is opaque
        // once scrolled past it, even when one event jumps there. The title appears only after
        // 100px, so it is hidden while the bar is still mostly transparent.
        scrollView.addOnScrollChangedListener { _, _, y, _, _ ->
            if (y >= 0) {
                topbar.setBackgroundAlpha(minOf(y, 255))
            }
            if (y > 100) {
                topbar.title = "我的"
            } else {
                topbar.title = ""
            }
        }
        // Starts fully transparent before any scroll event arrives.
        topbar.setBackgroundAlpha(0)
    }

    override fun initData() {
        // Only a SUCCESS result updates the fields and userInfo, so other statuses leave the
        // previous values showing. setLoginStatus still runs on every emission, so the layout
        // switch follows UserHelper.isLogin even while loading or after a failure.
        mineViewModel.myInfo.observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                // Assumes a successful resource always carries data; a null here throws.
                val user = it.data!!
                this.userInfo = user

                GlideUtils.avatar(userAvatar, user.img)
                userNickText.text = user.name
                // A null or empty signature shows a prompt to edit it instead.
                userSignText.text = if (user.signature.isNullOrEmpty()) "编辑个性签名" else user.signature
                followCountText.text = user.follow.toString()
                fansCountText.text = user.fans.toString()
                walletAmountText.text = user.money
            }

            setLoginStatus()
        })

        // The strip shows at most ten entries. For example, a page of 25 passes only the first
        // ten, as a subList view of the page content. The whole list is reachable through
        // moreHistory.
        videoHistoryViewModel.itemsData.observe(this, object : ApiObserver<Page<VideoVisitHistory>>() {
            override fun onApiSuccess(data: Page<VideoVisitHistory>?, msg: String) {
                data?.let {
                    // The nullable cast lets a missing adapter skip the update silently.
                    val adapter = recyclerView.adapter as BaseQuickAdapter<VideoVisitHistory, *>?
                    if (data.content.size > 10) {
                        adapter?.setNewData(data.content.subList(0, 10))
                    } else {
                        adapter?.setNewData(data.content)
                    }
                }
            }
        })
    }

    /**
     * Matches by view id, and an id with no branch does nothing.
     */
    private val unCheckLoginClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.activityLayout -> {
                    ActivityListActivity.start(_mActivity)
                }
                R.id.shareLayout -> {
                    // Requires the host activity to implement BaseContract.IBaseView; otherwise
                    // the cast throws ClassCastException.
                    ShareUtils.share(_mActivity as BaseContract.IBaseView)
                }
                R.id.settingLayout -> {
                    SettingsActivity.start(_mActivity)
                }
                R.id.userGuideLayout -> {
                    UserGuideListActivity.start(_mActivity)
                }
                R.id.cacheLayout -> {
                    DownloadListActivity.start(_mActivity)
                }
            }
        }

    }


    /**
     * Depends only on UserHelper.isLogin, not on whether myInfo has loaded, so the profile layout
     * can show before its fields are filled.
     */
    private fun setLoginStatus() {
        if (!UserHelper.isLogin) {
            noLoginLayout.visibility = View.VISIBLE
            userInfoLayout.visibility = View.GONE
        } else {
            noLoginLayout.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Runs on every return to the page, so the profile and the first history page are requested
     * again each time; history is skipped when logged out.
     */
    override fun onResume() {
        super.onResume()
        mineViewModel.setLogin(UserHelper.isLogin)
        if (UserHelper.isLogin) {
            videoHistoryViewModel.fetchItems(0)
        }
    }

    /**
     * Delivered on the main thread, the same thread onResume uses to call setLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: Event.LoginSuccessEvent) {
        mineViewModel.setLogin(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: Event.LogoutEvent) {
        mineViewModel.setLogin(false)
    }

    @CheckLogin
    @SingleClick
    override fun onClick(v: View?) {
        // A null view or an unmatched id does nothing. noLoginLayout is registered here but has no
        // branch, so any effect of tapping it comes only from the annotations.
        when (v?.id) {
            R.id.userInfoLayout -> {
                MyInfoActivity.start(_mActivity)
            }
            R.id.followLayout -> {
                // userInfo is only set once myInfo succeeds; the own follow list does not need the
                // id, so it opens before that too.
                FollowListActivity.start(_mActivity, myId = userInfo?.id ?: "")
            }
            R.id.moreHistory -> {
                VisitHistoryActivity.start(_mActivity)
            }
            R.id.fansLayout -> {
                // The own fans list is fetched by this id, so it opens once myInfo has succeeded.
                userInfo?.let { FollowListActivity.start(_mActivity, isFollow = false, myId = it.id) }
            }
            R.id.walletLayout -> {
                MyWalletActivity.start(_mActivity)
            }
            R.id.mineCollectLayout -> {
                MineCollectionActivity.start(_mActivity)
            }
            R.id.buyHistoryLayout -> {
                BuyListActivity.start(_mActivity)
            }
            R.id.uploadLayout -> {
                MyVideoActivity.start(_mActivity)
            }
            R.id.blackLayout -> {
                BlackListActivity.start(_mActivity)
            }
            R.id.minePostLayout -> {
                MineDiscoveryListActivity.start(_mActivity)
            }
            R.id.mineRewardLayout -> {
                MyRewardActivity.start(_mActivity)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in initUI, so a later initUI call can register again without
        // EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The layout comes from the com.android.jzbplayer R class, while the view ids in this file
     * come from the imported blfutv.com R.
     */
    override fun getLayoutId() = com.android.jzbplayer.R.layout.mine_fragment
}
