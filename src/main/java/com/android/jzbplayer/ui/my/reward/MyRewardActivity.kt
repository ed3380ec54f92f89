/*
 * Builds the reward-record screen as a ViewPager with two RewardListFragment pages, one built with
 * true for rewards the user gave and one with false for rewards the user received, linked to a
 * TabLayout. Only initUI and setUpTitle do any work, and initData is empty.
 */
package com.android.jzbplayer.ui.my.reward

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.android.commonlibs.adapter.FragmentAdapter
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity

/**
 * 打赏记录页面
 */
class MyRewardActivity : BasePlayerActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyRewardActivity::class.java))
        }
    }

    override fun initData() {

    }

    override fun initUI() {
        //    0=我打赏的
        //    1=打赏我的
        var adapter = FragmentAdapter(supportFragmentManager, arrayListOf(
            RewardListFragment.newInstance(true), RewardListFragment.newInstance(false)
        ), arrayListOf<String>("我打赏的", "打赏我的"))

        findViewById<ViewPager>(R.id.vpContainer).adapter = adapter
        // setupWithViewPager builds the tabs from the pager's current adapter, so the adapter must
        // be assigned first.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.vpContainer))
    }

    override fun setUpTitle() {
        super.setUpTitle()
        qmuiTopBar?.setTitle("打赏记录")
    }

    override fun getLayoutId(): Int {
        // This layout has to contain both vpContainer and tabLayout, because initUI looks them up
        // by id.
        return R.layout.my_video_activity
    }

}
