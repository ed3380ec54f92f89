/*
 * Opens each list screen of the mine section directly. It checks the rows, what tapping or
 * long-pressing a row starts, and the form each action posts to the test backend. The actions are
 * unblock, follow, unfollow, delete, cancel favourite and like. The helpers shown, rows and
 * started keep assertions short. Seven of the eleven tests sign in first; the activity, banner,
 * error-view and guide tests run signed out.
 */
package com.android.jzbplayer.ui.my

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.Button
import android.webkit.WebView
import android.widget.TextView
import com.android.jzbplayer.ui.home.discovery.DiscoveryPublishActivity
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.WebPageActivity
import com.android.jzbplayer.ui.my.activity.ActivityListActivity
import com.android.jzbplayer.ui.my.black.BlackListActivity
import com.android.jzbplayer.ui.my.buylist.BuyListActivity
import com.android.jzbplayer.ui.my.collection.MineCollectionActivity
import com.android.jzbplayer.ui.my.discovery.MineDiscoveryListActivity
import com.android.jzbplayer.ui.my.follow.FollowListActivity
import com.android.jzbplayer.ui.my.reward.MyRewardActivity
import com.android.jzbplayer.ui.my.userguide.UserGuideListActivity
import com.android.jzbplayer.ui.my.visithistory.VisitHistoryActivity
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyListsTest : Screens() {
    /**
     * Every text texts collects under the decor view, in order; several asserts compare whole
     * lists, so order matters.
     */
    private fun shown(a: Activity) = texts(a.window.decorView)
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Throws AssertionError with a message when nothing was started, rather than a bare
     * null-pointer failure.
     */
    private fun started(a: Activity): Intent = nextStarted(a) ?: throw AssertionError("nothing started")

    @Test
    fun anActivityOpensItsDetailPage() {
        val activities = open(ActivityListActivity::class.java)
        assertTrue(shown(activities).toString(), shown(activities).containsAll(listOf("新人活动", "上传有奖")))
        click(activities, "新人活动")
        val page = started(activities)
        // The detail page is WebPageActivity, with the title and content passed in the "title" and
        // "url" extras.
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("活动详情", page.getStringExtra("title"))
        assertEquals("活动期间注册即送观影券。", page.getStringExtra("url"))
    }

    @Test
    fun anActivityBannerOpensTheActivityPage() {
        val list = open(ActivityListActivity::class.java)
        AppUtils.intentToBannerDetail(list, "activity://1")
        val detail = follow(list)
        assertEquals("id=1", backend.lastForm("api/activity/info")!!.substringAfter('&'))
        // find returns the first WebView in the decor tree; the cast fails the test if none is
        // found.
        val web = find(detail.window.decorView) { it is WebView } as WebView
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("活动期间注册即送观影券。"))
    }

    @Test
    fun listsThatCannotLoadShowTheErrorViewInsteadOfLoading() {
        backend.shutdown()
        // The class's simple name is the assertion message, so a failure names the list that
        // showed no error view.
        for (cls in listOf(ActivityListActivity::class.java, UserGuideListActivity::class.java))
            assertTrue(cls.simpleName, shown(open(cls)).contains("暂无数据"))
    }

    @Test
    fun aGuideEntryOpensItsPage() {
        val guide = open(UserGuideListActivity::class.java)
        click(guide, "如何上传视频")
        val help = started(guide)
        assertEquals("如何上传视频", help.getStringExtra("title"))
        assertEquals("在我的-上传中选择视频并填写信息。", help.getStringExtra("url"))
    }

    @Test
    fun removingABlockedUserUnblocksAndDropsTheRow() {
        signIn()
        val black = open(BlackListActivity::class.java)
        // The screen shows exactly the title, one blocked user and its remove button.
        assertEquals(listOf("黑名单", "广告号", "移除"), shown(black))
        click(black, "移除")
        assertEquals("userId=4", backend.lastForm("user/blacklist/toUnBlack")!!.substringAfter('&'))
        // After unblocking user 4, the row is removed from the list with no reload.
        assertEquals(0, rows(black).childCount)
    }

    @Test
    fun followsAndFansListTheRightPeopleAndTheButtonTogglesTheFollow() {
        signIn()
        // upUserId, isFollow and myId pick the list. With an empty upUserId and myId "1", the own
        // follows and fans lists open; with upUserId "2" or "3", the other user's lists open under
        // a different title.
        fun list(upUserId: String, isFollow: Boolean, myId: String = "") = open(FollowListActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), FollowListActivity::class.java)
                        .putExtra("upUserId", upUserId).putExtra("isFollow", isFollow).putExtra("myId", myId))
        val follows = list("", true, "1")
        assertEquals(listOf("关注", "影视UP主", "已关注"), shown(follows))
        // Unfollowing user 2 turns the button into the follow label.
        click(follows, "已关注")
        assertEquals("userId=2", backend.lastForm("user/follow/toUnFollow")!!.substringAfter('&'))
        assertTrue(shown(follows).toString(), shown(follows).contains("加关注"))

        val fans = list("", false, "1")
        assertEquals(listOf("粉丝", "剧场达人", "加关注"), shown(fans))
        click(fans, "加关注")
        assertEquals("userId=3", backend.lastForm("user/follow/toFollow")!!.substringAfter('&'))
        // Following fan 3 back turns the button into the mutual-follow label.
        assertTrue(shown(fans).toString(), shown(fans).contains("相互关注"))

        assertEquals(listOf("TA关注的UP主", "剧场达人", "已关注"), shown(list("2", true)))
        val hisFans = shown(list("3", false))
        // Only the title, at index 0, and the presence of user 2 are checked, not the whole list.
        assertTrue(hisFans.toString(), hisFans[0] == "TA的粉丝" && hisFans.contains("影视UP主"))
    }

    @Test
    fun watchHistoryShowsProgressAndDeletesTheSelectedEntries() {
        signIn()
        val history = open(VisitHistoryActivity::class.java)
        // Each row joins the watch progress and the watch time in one text.
        assertTrue(shown(history).toString(), shown(history).containsAll(listOf("免费动作片", "观看至50% | 2024-04-04 10:00:00")))
        click(rows(history).getChildAt(0))
        assertEquals(VideoDetailActivity::class.java.name, started(history).component!!.className)

        // The first Button in the topbar enters edit mode. Confirm stays disabled until something
        // is selected.
        click(find(history.findViewById(R.id.topbar)) { it is Button }!!)
        assertFalse(history.findViewById<View>(R.id.confirmBtn).isEnabled)
        click(history, "全选")
        click(history, "删除")
        // Select-all on the single entry sends ids=1, and the list then empties.
        assertEquals("ids=1", backend.lastForm("user/visit/delete")!!.substringAfter('&'))
        assertEquals(0, rows(history).childCount)
    }

    @Test
    fun aFavouriteIsRemovedByLongPress() {
        signIn()
        val favourites = open(MineCollectionActivity::class.java)
        assertTrue(shown(favourites).toString(), shown(favourites).contains("付费喜剧片"))
        // The long press opens the delete option; settle lets it show before it is clicked.
        rows(favourites).getChildAt(0).performLongClick()
        settle()
        click(favourites, "删除")
        assertEquals("videoIds=2", backend.lastForm("user/collection/cancel")!!.substringAfter('&'))
        // Cancelling the only favourite leaves the empty view.
        assertTrue(shown(favourites).toString(), shown(favourites).contains("暂无数据"))
    }

    @Test
    fun purchasesListTheBoughtVideoWhichOpens() {
        signIn()
        val bought = open(BuyListActivity::class.java)
        assertTrue(shown(bought).toString(), shown(bought).contains("都市短剧 第3集"))
        click(rows(bought).getChildAt(0))
        assertEquals(VideoDetailActivity::class.java.name, started(bought).component!!.className)
    }

    @Test
    fun myPostsCanBeLikedOnceEditedAndDeleted() {
        signIn()
        val posts = open(MineDiscoveryListActivity::class.java)
        assertTrue(shown(posts).toString(), shown(posts).contains("测试用户的第一条动态"))
        // A lambda, so each call looks up the row's current like counter.
        val likes = { rows(posts).getChildAt(0).findViewById<TextView>(R.id.likeText) }
        assertEquals("0", likes().text.toString())
        click(likes())
        assertEquals("moodId=3", backend.lastForm("user/mood/like")!!.substringAfter('&'))
        assertEquals("1", likes().text.toString())
        // A second tap on the same post only shows a toast; the count stays liked once.
        click(rows(posts).getChildAt(0).findViewById(R.id.likeText))
        assertEquals("已点赞", toast())
        // The row's action button opens a menu; "编辑" starts DiscoveryPublishActivity, and "删除"
        // removes post 3.
        click(rows(posts).getChildAt(0).findViewById(R.id.actionBtn))
        click(posts, "编辑")
        assertEquals(DiscoveryPublishActivity::class.java.name, started(posts).component!!.className)
        click(rows(posts).getChildAt(0).findViewById(R.id.actionBtn))
        click(posts, "删除")
        assertEquals("id=3", backend.lastForm("user/mood/delete")!!.substringAfter('&'))
        assertEquals(0, rows(posts).childCount)
    }

    @Test
    fun rewardTabsShowGivenAndReceivedRewards() {
        signIn()
        val rewards = open(MyRewardActivity::class.java)
        val tabs = rewards.findViewById<ViewPager>(R.id.vpContainer).adapter as FragmentPagerAdapter
        // Reads the texts of the fragment the adapter returns for index i; view!! needs that
        // fragment's view to exist.
        fun tab(i: Int) = texts(tabs.getItem(i).view!!)
        // Given rewards show a negative amount; received ones, checked below, show a positive one.
        assertEquals(listOf("免费动作片", "测试用户2024-04-05 10:00:00", "-1.00"), tab(0).take(3))
        click(rewards, "打赏我的")
        assertEquals(listOf("我的旅行记录", "剧场达人2024-04-06 10:00:00", "10.00"), tab(1).take(3))
        // The received entry opens its video, with currentVideoId "4".
        click(tabs.getItem(1).view!!, "我的旅行记录")
        val video = started(rewards)
        assertEquals(VideoDetailActivity::class.java.name, video.component!!.className)
        assertEquals("4", video.getStringExtra("currentVideoId"))
    }
}
