/*
 * Hosts the home screen's three paged tabs and a message indicator. initUI builds the three child
 * fragments, hands them to a pager adapter and binds the tab strip to that pager. initListener
 * opens the message or search screen from its button. initData runs again on each resume and asks
 * the MessageViewModel for a video message count. Only when that count is zero or absent does it
 * ask for a withdraw message count, and it shows the indicator when either count is positive.
 * viewModel is created in initUI, so initData relies on initUI having run first.
 */
package com.android.jzbplayer.ui.home

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.view.View

import com.android.commonlibs.adapter.DynamicFragmentAdapter
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.ui.home.discovery.DiscoveryMainFragment
import com.android.jzbplayer.ui.home.message.MessageActivity
import com.android.jzbplayer.ui.home.message.MessageViewModel
import com.android.jzbplayer.ui.home.recommend.HomeRecommendFragment
import com.android.jzbplayer.ui.home.search.SearchActivity
import com.android.jzbplayer.ui.up.UpListFragment
import com.android.jzbplayer.utils.UserHelper

import kotlinx.android.synthetic.main.home_main_fragment.*

class HomeMainFragment : BasePlayerFragment() {

    companion object {
        fun newInstance() = HomeMainFragment()
    }

    // Page order must match mTitles, so index 0, 1 and 2 pair with the first, second and third
    // title.
    private val mFragments: MutableList<Fragment> = mutableListOf()
    private lateinit var viewModel: MessageViewModel
    override fun getLayoutId() = R.layout.home_main_fragment
    private val mTitles = arrayOf("发现", "推荐", "关注")

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(MessageViewModel::class.java)
        mFragments.run {
            add(DiscoveryMainFragment.newInstance())
            add(HomeRecommendFragment.newInstance())
            add(UpListFragment.newInstance(true))
        }

        val pagerAdapter = DynamicFragmentAdapter(childFragmentManager, mFragments)
        vpContainer.adapter = pagerAdapter
        // With three pages the limit is 2, so every page stays alive off screen instead of being
        // rebuilt on swipes.
        vpContainer.offscreenPageLimit = mFragments.size - 1
        tabLayout.setViewPager(vpContainer, mTitles)
        // Index 1 opens on the second page, the recommend fragment.
        tabLayout.currentTab = 1
    }

    override fun initListener() {
        messageBtn.setOnClickListener {
            MessageActivity.start(_mActivity)
        }

        searchBtn.setOnClickListener {
            SearchActivity.start(_mActivity)
        }
    }

    override fun initData() {
        // Logged-out users send no request, so the indicator keeps whatever visibility it already
        // had.
        if (UserHelper.isLogin) {
            viewModel.videoMsgCount().observe(this, object : ApiObserver<Int>() {
                override fun onApiSuccess(data: Int?, msg: String) {
                    // A null count counts as 0. A positive video count shows the indicator without
                    // asking for withdraw messages.
                    if ((data ?: 0) > 0)
                        messageSignView.visibility = View.VISIBLE
                    else {
                        // This second query runs only when the video count is 0 or null, and its
                        // result alone decides between VISIBLE and GONE.
                        viewModel.withdrawMsgCount().observe(this@HomeMainFragment, object : ApiObserver<Int>() {
                            override fun onApiSuccess(data: Int?, msg: String) {
                                if ((data ?: 0) > 0)
                                    messageSignView.visibility = View.VISIBLE
                                else
                                    messageSignView.visibility = View.GONE
                            }
                        })
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Running initData again refreshes the indicator whenever the fragment comes back to the
        // foreground.
        initData()
    }
}
