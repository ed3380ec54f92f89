/*
 * Shows an up-user's profile above a video tab and a drama tab, and lets the viewer follow or
 * unfollow and open follow or fan lists. start passes a user ID and an optional cached UpUser;
 * initUI shows the cached user at once and gives the ID to the view model. initData then observes
 * upUser and fetches, replacing the cached copy on success. initData uses the viewModel assigned
 * in initUI, so initUI must run first. Pull-to-refresh refetches the profile and reloads both
 * fragments.
 */
package com.android.jzbplayer.ui.up.upuser

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.android.commonlibs.adapter.FragmentAdapter
import com.android.commonlibs.common.showToast
import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.my.follow.FollowListActivity
import com.android.jzbplayer.ui.my.follow.FollowViewModel
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.UpUser
import com.qmuiteam.qmui.widget.QMUITabSegment
import kotlinx.android.synthetic.main.up_user_detail_activity.*
import java.io.Serializable

class UpUserDetailActivity : BasePlayerActivity() {

    /**
     * Always present when launched through start, which refuses a null or empty ID.
     */
    private lateinit var userID: String
    private lateinit var viewModel: UpUserDetailViewModel
    /**
     * Null until a cached extra or a successful fetch supplies it; the click listeners do nothing
     * while it is null.
     */
    private var upUser: UpUser? = null

    override fun initUI() {
        userID = intent.getStringExtra("userID")

        // The nullable cast yields null rather than throwing when no cached user was passed.
        upUser = intent.getSerializableExtra("user") as UpUser?

        viewModel = ViewModelProviders.of(this, factory).get(UpUserDetailViewModel::class.java)
        // Must happen before fetchUserInfo in initData, which loads the profile for this ID.
        viewModel.initUserId(userID)

        refreshLayout.setOnRefreshListener { pullRefresh() }
        refreshLayout.setEnableLoadMore(false) // disable loadmore view

        initViewPager()
        setUserInfo(upUser)
    }

    override fun initListener() {
        followCountText.setOnClickListener {
            upUser?.let { FollowListActivity.start(this, it.id) }
        }

        fansCountText.setOnClickListener {
            // Same target as the follow-count click, but passes false to select the other list.
            upUser?.let { FollowListActivity.start(this, it.id, false) }
        }

        actionBtn.setOnClickListener {
            upUser?.also { user ->
                if (user.isFollowed) {
                    val flowable = FollowViewModel.removeFollow(user.id)
                    val subscriber = object : DialogSubscriber<Any>(this) {
                        override fun onApiSuccess(data: Any?, msg: String) {
                            user.isFollowed = false
                            // Shows the returned data as text when present, otherwise the response
                            // message.
                            PlayerApp.context.showToast(data?.toString() ?: msg)
                            UIUtils.setIsFollowLarge(actionBtn, user.isFollowed)
                        }
                    }
                    // The subscriber is registered with the activity before subscribing.
                    addSubscriber(subscriber)
                    flowable.subscribe(subscriber)
                } else {
                    val flowable = FollowViewModel.addFollow(user.id)
                    val subscriber = object : DialogSubscriber<Any>(this) {
                        override fun onApiSuccess(data: Any?, msg: String) {
                            user.isFollowed = true
                            PlayerApp.context.showToast(data?.toString() ?: msg)
                            UIUtils.setIsFollowLarge(actionBtn, user.isFollowed)
                        }
                    }
                    addSubscriber(subscriber)
                    flowable.subscribe(subscriber)
                }
            }
        }

    }

    private fun initViewPager() {
        // Tab order must match the fragment list below: index 0 is videos, index 1 is dramas.
        tabSegment.addTab(QMUITabSegment.Tab("视频"))
        tabSegment.addTab(QMUITabSegment.Tab("剧集"))

        val fragments = arrayListOf<Fragment>(
            UpUserVideoListFragment.newInstance(), UpUserDramaListFragment.newInstance()
        )
        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments)

        // false keeps the two tabs added above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(viewPager, false)
    }

    override fun initData() {
        viewModel.upUser.observe(this, object : ApiObserver<UpUser>() {
            override fun onApiSuccess(data: UpUser?, msg: String) {
                upUser = data

                setUserInfo(data)
                // Ends the pull-to-refresh animation; the fragments refresh independently.
                refreshLayout.finishRefresh()
            }

            override fun onApiError(apiError: ApiErrorException) {
                // Ends the refresh animation on failure too, so it does not spin forever; the
                // displayed profile stays as it was.
                refreshLayout.finishRefresh()
            }
        })

        viewModel.fetchUserInfo()
    }


    private fun pullRefresh() {
        viewModel.fetchUserInfo()
        // Each fragment is refreshed only if it is found; apply returns the fragment, so
        // pull-refresh mode is set before loadItemData runs.
        findFragment(UpUserVideoListFragment::class.java)?.apply { pageRecyclerView.setPullRefresh(true) }?.loadItemData()
        findFragment(UpUserDramaListFragment::class.java)?.apply { pageRecyclerView.setPullRefresh(true) }?.loadItemData()
    }

    private fun setUserInfo(data: UpUser?) {
        // A null user leaves every view untouched.
        data?.let {
            qmuiTopBar?.setTitle(it.name)

            GlideUtils.avatar(userAvatar, it.img)

            userNickText.text = it.name
            timeText.text = it.signature

            followCountText.text = it.follow.toString()
            fansCountText.text = it.fans.toString()

            UIUtils.setIsFollowLarge(actionBtn, it.isFollowed)
        }
    }

    override fun getLayoutId(): Int = R.layout.up_user_detail_activity

    companion object {
        fun start(context: Context, userID: String?, upUser: UpUser? = null) {
            // A null or empty ID opens nothing.
            if (userID.isNullOrEmpty()) return
            context.startActivity(
                Intent(context, UpUserDetailActivity::class.java)
                    .putExtra("userID", userID)
                    .putExtra("user", upUser as Serializable?)
            )
        }
    }
}
