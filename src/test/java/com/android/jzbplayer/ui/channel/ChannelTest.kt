/*
 * UI tests of the channel tab, built on Screens. Each test opens MainActivity, switches to tab 1
 * and taps a channel name to reach ChannelVideoListActivity, then taps 更多 to reach
 * ChannelVideoFilterActivity. Filter taps are checked through the form the backend last received,
 * with its first field cut off by substringAfter('&'). The last test shuts the backend down
 * partway to see the failure text and to check that pull-to-refresh still ends.
 */
package com.android.jzbplayer.ui.channel

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.channel.video.ChannelVideoFilterActivity
import com.android.jzbplayer.ui.channel.video.ChannelVideoListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelTest : Screens() {
    private fun channel(name: String): Activity {
        val main = open(MainActivity::class.java)
        main.selectTab(1)
        settle()
        click(main, name)
        // Fails the test early if the tapped channel opened any screen other than
        // ChannelVideoListActivity.
        return follow(main).also { assertTrue(it is ChannelVideoListActivity) }
    }

    /** The banner's first page opens what it points at; returns the video id it opened. */
    private fun bannerOpens(list: Activity): String? {
        // find walks in layout order, so this is the first visible ImageView with a click listener
        // inside the banner pager.
        click(find(list.findViewById(R.id.ultra_viewpager)) { it is ImageView && it.hasOnClickListeners() }!!)
        return nextStarted(list)!!.getStringExtra("currentVideoId")
    }

    @Test
    fun aVideoChannelShowsBannerAndRowsAndItsFilterSendsSubChannelAndPrice() {
        val list = channel("电影")
        assertEquals("3", bannerOpens(list))
        // texts() only sees laid-out children. Scrolling to row 2 and a short settle bring later
        // rows into the layout.
        list.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(2)
        settle(200)
        val rows = texts(list.window.decorView)
        assertTrue(rows.toString(), rows.containsAll(listOf("动作", "免费动作片", "高价动作大片", "喜剧", "付费喜剧片", "我的旅行记录")))

        click(list, "更多")
        val filter = follow(list)
        assertTrue(filter is ChannelVideoFilterActivity)
        val shown = texts(filter.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("动作", "喜剧", "全部", "免费", "收费", "免费动作片")))
        // Before any price is chosen, the filter asks for sub-channel 11 with an empty isToll.
        assertEquals("categoryId=1&subCategoryId=11&isToll=&page=0", backend.lastForm("api/video/categoryDramaList")!!.substringAfter('&'))

        click(filter, "收费")
        // Tapping 收费 sets isToll=1, while subCategoryId stays 11.
        assertEquals("categoryId=1&subCategoryId=11&isToll=1&page=0", backend.lastForm("api/video/categoryDramaList")!!.substringAfter('&'))
        val toll = texts(filter.window.decorView)
        assertTrue(toll.toString(), "高价动作大片" in toll && "免费动作片" !in toll)

        click(filter, "喜剧")
        // Changing the sub-channel keeps the price choice, giving 12 with isToll=1.
        assertEquals("categoryId=1&subCategoryId=12&isToll=1&page=0", backend.lastForm("api/video/categoryDramaList")!!.substringAfter('&'))
        assertTrue("付费喜剧片" in texts(filter.window.decorView))
    }

    @Test
    fun aDramaChannelFiltersItsDramasAndSaysWhenThereAreNone() {
        val list = channel("短剧")
        click(list, "更多")
        val filter = follow(list)
        assertTrue(texts(filter.window.decorView).containsAll(listOf("都市", "古装", "都市短剧")))
        click(filter, "古装")
        click(filter, "收费")
        // A drama channel uses the api/drama endpoint, and 古装 maps to subCategoryId 22.
        assertEquals("categoryId=2&subCategoryId=22&isToll=1&page=0", backend.lastForm("api/drama/categoryDramaList")!!.substringAfter('&'))
        val shown = texts(filter.window.decorView)
        assertTrue(shown.toString(), "暂无数据" in shown && "古装短剧" !in shown)
    }

    /** Pulls [screen] down and returns how far its refresh header still shows once replies are in. */
    private fun pullDown(screen: Activity) = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { autoRefresh(); settle(); scrollY }

    @Test
    fun withoutNetworkAChannelSaysItFailedAndPullingDownStops() {
        val main = open(MainActivity::class.java)
        main.selectTab(1)
        settle()
        click(main, "电影")
        val list = follow(main)
        click(list, "更多")
        val filter = follow(list)
        // This tap is settled while the server still runs, but the screen it starts is built only
        // after the shutdown. That screen therefore loads with no server and shows 加载失败.
        click(main, "电影")
        backend.shutdown()
        val offline = follow(main)
        assertTrue("加载失败" in texts(offline.window.decorView))
        // A scrollY of 0 on all three screens means each pull ended despite the failed request.
        // The list that loaded earlier keeps its rows.
        assertEquals(listOf(0, 0, 0), listOf(offline, list, filter).map { pullDown(it) })
        assertTrue("免费动作片" in texts(list.window.decorView))
    }

    @Test
    fun theNewestChannelShowsEveryChannelsRowsAndItsOwnBanner() {
        val list = channel("最新")
        // The newest channel's banner is expected to open video 2, not video 3 as on 电影.
        assertEquals("2", bannerOpens(list))
        assertTrue(texts(list.window.decorView).containsAll(listOf("电影", "免费动作片")))
        click(list, "更多")
        assertTrue(follow(list) is ChannelVideoFilterActivity)
        // 更多 on the newest channel opens the same filter as 电影, with sub-channel 11 and an empty
        // price.
        assertEquals("categoryId=1&subCategoryId=11&isToll=&page=0", backend.lastForm("api/video/categoryDramaList")!!.substringAfter('&'))
    }
}
