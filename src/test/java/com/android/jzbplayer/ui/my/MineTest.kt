/*
 * Checks the mine tab of MainActivity: signed out, the personal rows lead to LoginActivity; signed
 * in, each row opens its own screen, and the header shows the profile. It also covers how the
 * follow and fans rows behave when the profile can't load, and the share row. openMine selects tab
 * index 4 and settles. tap and tapped click a row and return what main started next.
 */
package com.android.jzbplayer.ui.my

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.login.LoginActivity
import com.android.jzbplayer.ui.my.activity.ActivityListActivity
import com.android.jzbplayer.ui.my.black.BlackListActivity
import com.android.jzbplayer.ui.my.buylist.BuyListActivity
import com.android.jzbplayer.ui.my.collection.MineCollectionActivity
import com.android.jzbplayer.ui.my.discovery.MineDiscoveryListActivity
import com.android.jzbplayer.ui.my.follow.FollowListActivity
import com.android.jzbplayer.ui.my.reward.MyRewardActivity
import com.android.jzbplayer.ui.my.userguide.UserGuideListActivity
import com.android.jzbplayer.ui.my.visithistory.VisitHistoryActivity
import com.android.jzbplayer.ui.setting.SettingsActivity
import com.android.jzbplayer.ui.video.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MineTest : Screens() {
    private lateinit var main: MainActivity
    /**
     * A getter rather than a stored view, so it looks the scroll view up again after openMine
     * reassigns main.
     */
    private val mine: View get() = main.findViewById(R.id.scrollView)

    private fun openMine() {
        main = open(MainActivity::class.java)
        main.selectTab(4)
        settle()
    }

    /** Taps the row labelled [text] (or the view [v]) and gives the screen it started. */
    private fun tap(text: String, v: View = withText(mine, text)): String = tapped(text, v).component!!.className

    private fun tapped(text: String, v: View = withText(mine, text)): Intent {
        var x: View? = v
        // Labels are often not clickable themselves, so the loop climbs to the first clickable
        // ancestor. x!! fails the test if there is none.
        while (x != null && !x.isClickable) x = x.parent as? View
        x!!.performClick()
        return nextStarted(main)!!
    }

    @Test
    fun signedOutPersonalRowsOpenLoginAndSigningInShowsTheProfile() {
        openMine()
        assertTrue(texts(mine).contains("点击登录"))
        // The first five rows need a signed-in user and start LoginActivity. The next three open
        // their screens while signed out.
        for (row in listOf("点击登录", "我的收藏", "关注", "黑名单", "打赏记录"))
            assertEquals(row, LoginActivity::class.java.name, tap(row))
        assertEquals(ActivityListActivity::class.java.name, tap("活动公告"))
        assertEquals(UserGuideListActivity::class.java.name, tap("用户指南"))
        assertEquals(SettingsActivity::class.java.name, tap("设置"))

        signIn()
        settle()
        // After signIn and settle, the first eight texts are the profile header: name, a text
        // line, the follow and fans counts with their labels, and the wallet amount.
        assertEquals(listOf("测试用户", "喜欢看剧", "1", "关注", "1", "粉丝", "100.00", "钱包"), texts(mine).take(8))
    }

    @Test
    fun signedInTheRowsOpenTheirScreensAndTheStripOpensAVideo() {
        signIn()
        openMine()
        val strip = mine.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("免费动作片"), texts(strip))
        assertEquals(VideoDetailActivity::class.java.name, tap("", strip.getChildAt(0)))

        assertEquals(MyInfoActivity::class.java.name, tap("", mine.findViewById(R.id.userInfoLayout)))
        val expected = mapOf("观看历史" to VisitHistoryActivity::class.java, "我的收藏" to MineCollectionActivity::class.java,
                "已购买" to BuyListActivity::class.java, "黑名单" to BlackListActivity::class.java,
                "我的帖子" to MineDiscoveryListActivity::class.java, "打赏记录" to MyRewardActivity::class.java)
        for ((row, cls) in expected) assertEquals(row, cls.name, tap(row))
        // Both rows open FollowListActivity with myId "1" and differ only in isFollow. The default
        // !follows makes a missing extra fail the check.
        for ((row, follows) in listOf("关注" to true, "粉丝" to false)) {
            val intent = tapped(row)
            assertEquals(FollowListActivity::class.java.name, intent.component!!.className)
            assertEquals(row, "1", intent.getStringExtra("myId"))
            assertEquals(row, follows, intent.getBooleanExtra("isFollow", !follows))
        }
    }

    @Test
    fun withoutTheProfileTheFollowRowStillOpensAndTheFansRowWaits() {
        signIn()
        // Shutting the backend after signIn makes the profile fetch fail. The follow row still
        // opens, but the fans row starts nothing, so nextStarted gives null.
        backend.shutdown()
        openMine()
        assertEquals(FollowListActivity::class.java.name, tap("关注"))
        click(withText(mine, "粉丝"))
        assertNull(nextStarted(main))
    }

    @Test
    fun shareFetchesTheDownloadAddressAndOpensTheShareBoard() {
        openMine()
        click(withText(mine, "分享"))
        // Any form sent to the download endpoint counts; the share board is checked as the latest
        // AlertDialog.
        assertNotNull(backend.lastForm("api/site/getAndroidDownload"))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
