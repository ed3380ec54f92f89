/*
 * Shows search results for a keyword as one tab per result list in a ViewPager, with a fixed user
 * tab first and then one tab per loaded channel. initUI reads the keyword and attaches an adapter
 * over two empty lists. initData requests channels, and a non-empty success fills those same lists
 * through setViewPagerData. Later searches from the title bar are saved to history and pushed into
 * the existing fragments instead of rebuilding the tabs.
 */
package com.android.jzbplayer.ui.home.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.android.commonlibs.adapter.FragmentAdapter
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.channel.ChannelViewModel
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.view.SearchTitleView
import com.android.jzbplayer.vo.Channel
import com.qmuiteam.qmui.widget.QMUITabSegment

class SearchResultActivity : BasePlayerActivity() {
    override fun getLayoutId(): Int {
        return R.layout.search_result_activity
    }

    override fun useRootLayout(): Boolean {
        return false
    }

    /**
     * Shared via the same factory, so these are scoped to this activity.
     */
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var channelViewModel: ChannelViewModel
    /**
     * Read by setViewPagerData for new fragments, so it must be set before channels arrive;
     * postKeyword keeps it current for later rebuilds.
     */
    private lateinit var keyword: String
    /**
     * These two lists are handed to the adapter once and then only mutated in place,
     * index-aligned: titleList[i] labels fragmentList[i].
     */
    private val fragmentList: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }
    private val titleList: ArrayList<String> by lazy { ArrayList<String>() }

    override fun initUI() {
        keyword = intent!!.getStringExtra("keyword")
        searchViewModel = ViewModelProviders.of(this, factory).get(SearchViewModel::class.java)
        channelViewModel = ViewModelProviders.of(this, factory).get(ChannelViewModel::class.java)
        val searchEdit = findViewById<SearchTitleView>(R.id.titleSearchView).searchEdit
        searchEdit.setText(keyword)
        initViewPage()
    }

    /**
     * Fragments of any other type are skipped silently.
     */
    private fun postKeyword(keyword: String) {
        this.keyword = keyword
        fragmentList.forEach {
            if (it is SearchDramaResultFragment) {
                it.setKeyword(keyword)
            } else if (it is SearchVideoResultFragment) {
                it.setKeyword(keyword)
            } else if (it is SearchUserResultFragment) {
                it.setKeyword(keyword)
            }
        }
    }

    private fun initViewPage() {
        findViewById<QMUITabSegment>(R.id.tabSegment).setDefaultNormalColor(ContextCompat.getColor(this, R.color.text_black_1))
        // The adapter starts with no pages; tabs appear only after setViewPagerData fills the
        // lists and notifies it.
        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentAdapter(supportFragmentManager, fragmentList, titleList)
        findViewById<QMUITabSegment>(R.id.tabSegment).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager), true)
    }

    override fun initListener() {
        findViewById<SearchTitleView>(R.id.titleSearchView).setSearchListener { key ->
            if (key.isEmpty()) {
                popBack()
            } else {
                searchViewModel.insertHistory(key)
                postKeyword(key)
            }
        }
    }

    override fun initData() {
        channelViewModel.channel.observe(this, object : ApiObserver<List<Channel>>() {
            override fun onApiSuccess(data: List<Channel>?, msg: String) {
                // A null or empty channel list leaves the existing tabs unchanged.
                data?.run {
                    if (isNotEmpty()) {
                        setViewPagerData(this)
                    }
                }
            }
        })
        channelViewModel.loadChannel()

        // The observer ignores every value it receives.
        searchViewModel.searchHistory.observe(this, Observer {  })
        searchViewModel.loadAllHistory()
    }

    /**
     * Rebuilds every tab from scratch. For example, two channels give three fragments (user, then
     * one per channel) and an offscreen limit of 2, so all pages stay alive and each receives
     * keyword updates from postKeyword.
     */
    private fun setViewPagerData(data: List<Channel>) {
        fragmentList.clear()
        titleList.clear()
        fragmentList.add(SearchUserResultFragment.newInstance(keyword))
        titleList.add("用户")
        for (channel in data) {
            // Drama channels get the drama result fragment; every other channel gets the video
            // one.
            if (channel.isDrama()) {
                fragmentList.add(SearchDramaResultFragment.newInstance(keyword, channel))
            } else {
                fragmentList.add(SearchVideoResultFragment.newInstance(keyword, channel))
            }
            titleList.add(channel.name)
        }
        findViewById<ViewPager>(R.id.viewPager).adapter?.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragmentList.size - 1
    }

    companion object {
        fun start(context: Context, keyword: String) {
            context.startActivity(Intent(context, SearchResultActivity::class.java).putExtra("keyword", keyword))
        }
    }
}
