/*
 * Checks the home tab of MainActivity: the recommend page's banner, categories and feed, the
 * unread-message badge, and where the search, message, category and entry taps lead. Each test
 * reaches screens through open, follow or Robolectric's own builder, lets queued work finish with
 * settle, and reads the next started intent with nextStarted. The badge test keeps one
 * MainActivity controller and pauses and resumes it after each message list is opened, so the same
 * badge view can be checked again.
 */
package com.android.jzbplayer.ui.home

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.home.message.MessageActivity
import com.android.jzbplayer.ui.home.message.VideoMsgListActivity
import com.android.jzbplayer.ui.home.message.WithdrawMsgListActivity
import com.android.jzbplayer.ui.home.recommend.HomeRecommendFragment
import com.android.jzbplayer.ui.home.recommend.RecommendRvActivity
import com.android.jzbplayer.ui.home.recommend.RecommendVpActivity
import com.android.jzbplayer.ui.home.search.SearchActivity
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tmall.ultraviewpager.UltraViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : Screens() {
    @Test
    fun homeOpensOnRecommendWithBannerCategoriesAndFeedAndBadgesUnreadMessages() {
        // Signing in before the activity opens lets the badge and the message counters reflect a
        // signed-in user.
        signIn()
        val main = open(MainActivity::class.java)
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("精选", "热门", "新片", "免费动作片")))
        assertEquals(3, main.findViewById<UltraViewPager>(R.id.ultra_viewpager).adapter?.count)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.messageSignView).visibility)
        // The feed sits two fragment levels down: HomeRecommendFragment is a child of
        // HomeMainFragment inside MainActivity. first throws if either fragment is absent, and
        // view!! fails if the fragment has no view yet.
        val recommend = (main as MainActivity).supportFragmentManager.fragments.first { it is HomeMainFragment }
                .childFragmentManager.fragments.first { it is HomeRecommendFragment }.view!!
        val feed = recommend.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        assertEquals(listOf("免费动作片", "付费喜剧片", "都市短剧 第1集", "古装短剧 第1集"), feed.data.map { (it as VideoInfo).title })
        recommend.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh() // reloads page 0, no doubles
        settle()
        // After the pull-to-refresh and settle, the feed still holds 4 items, so a refresh
        // replaces page 0 instead of appending to it.
        assertEquals(4, feed.data.size)

        click(main.findViewById(R.id.searchBtn))
        // Only the started intent's class is compared, so the search screen itself is never
        // launched.
        assertEquals(SearchActivity::class.java.name, nextStarted(main)!!.component!!.className)
        click(main.findViewById(R.id.messageBtn))
        // follow is used here because the started MessageActivity's counters must be read, not
        // just its class name.
        val messages = follow(main)
        assertTrue(messages is MessageActivity)
        assertEquals("您有1条消息", messages.findViewById<TextView>(R.id.withdrawCountText).text.toString())
        assertEquals("您有1条消息", messages.findViewById<TextView>(R.id.reviewMsgCountTv).text.toString())
    }

    @Test
    fun readingBothMessageListsClearsTheHomeBadge() {
        signIn()
        // Built with Robolectric directly rather than open so the controller stays available for
        // pause and resume below.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        val badge = home.get().findViewById<View>(R.id.messageSignView)
        val messages = open(MessageActivity::class.java)
        click(messages.findViewById(R.id.reviewMsgLayout))
        val reviews = follow(messages)
        assertTrue(reviews is VideoMsgListActivity)
        assertTrue(texts(reviews.window.decorView).contains("您的视频《我的旅行记录》已通过审核"))
        // Only the review list has been read, so the unread withdrawal must still keep the badge
        // visible after the resume.
        home.pause().resume()
        settle()
        assertEquals("the unread withdrawal keeps it", View.VISIBLE, badge.visibility)

        click(messages.findViewById(R.id.withdrawLayout))
        val withdraws = follow(messages)
        assertTrue(withdraws is WithdrawMsgListActivity)
        val withdrawn = texts(withdraws.window.decorView)
        assertTrue(withdrawn.toString(), withdrawn.containsAll(listOf("提现成功", "20.00", "提现被拒绝", "账户信息有误")))
        home.pause().resume()
        settle()
        // With both lists read, the badge becomes GONE.
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun aCategoryOpensAsPagesOrAsAListAndAnEntryOpensItsVideo() {
        // Without signIn: categories and their entries open while signed out.
        val main = open(MainActivity::class.java)
        click(main, "精选")
        val pages = follow(main)
        assertTrue(pages is RecommendVpActivity)
        assertTrue(texts(pages.window.decorView).containsAll(listOf("免费动作片", "都市短剧", "1/2")))
        // The "1/2" indicator shows a two-page pager; the banner image on page one starts
        // VideoDetailActivity for video "1".
        click(pages.findViewById(R.id.bannerImg))
        val video = nextStarted(pages)!!
        assertEquals(VideoDetailActivity::class.java.name, video.component!!.className)
        assertEquals("1", video.getStringExtra("currentVideoId"))

        click(main, "热门")
        val list = follow(main)
        assertTrue(list is RecommendRvActivity)
        // The category title is the only text texts collects on the list screen.
        assertEquals(listOf("热门"), texts(list.window.decorView))
        click(list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0))
        // The first row of this list opens video "2".
        assertEquals("2", nextStarted(list)!!.getStringExtra("currentVideoId"))
    }
}
