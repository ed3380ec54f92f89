/*
 * Robolectric tests for the UP screens: the UP tab of the main screen, its follow tab, and one
 * uploader's page opened with a userID extra. Each test drives real activities through the shared
 * Screens helpers and clicks views found by id or by text. It then checks either the Intent the
 * activity started next or the form the test backend last received for a path. Signing in changes
 * what the same buttons do, so the tab tests check the signed-out case first and then call signIn.
 * The uploader-page tests sign in before opening the page, because the follow posts carry the
 * token.
 */
package com.android.jzbplayer.ui.up

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.txliteav.videochoose.TCVideoChooseActivity
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.login.LoginActivity
import com.android.jzbplayer.ui.my.follow.FollowListActivity
import com.android.jzbplayer.ui.up.upuser.UpUserDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpTest : Screens() {
    /**
     * Gives the class name of the Intent the activity launched next; the two non-null assertions
     * make the test throw when nothing was started or the Intent has no component.
     */
    private fun started(from: android.app.Activity) = nextStarted(from)!!.component!!.className

    @Test
    fun theUpTabListsUsersWithTheirVideosAndUploadingAsksToSignInFirst() {
        val main = open(MainActivity::class.java)
        // Index 2 selects the UP tab; settle runs before the texts are read so that work the tab
        // started has finished.
        main.selectTab(2)
        settle()
        // containsAll checks only that each text is present, not their order or count; the fan
        // count is expected as the single text "1粉丝".
        assertTrue(texts(main.window.decorView).containsAll(listOf("UP主", "测试用户", "1粉丝", "我的旅行记录")))
        val upTab = main.supportFragmentManager.fragments.first { it is UpListFragment }.view!!
        // The clickable image inside ultra_viewpager is expected to open user 3, while the row for
        // 测试用户 opens user 1, so banner and row are checked to pass different IDs.
        click(find(upTab.findViewById(R.id.ultra_viewpager)) { it is ImageView && it.hasOnClickListeners() }!!)
        assertEquals("3", nextStarted(main)!!.getStringExtra("userID"))
        click(main, "测试用户")
        assertEquals("1", nextStarted(main)!!.getStringExtra("userID"))

        // The same button on the same fragment leads to LoginActivity while signed out and to the
        // video chooser after signIn, so it must read the sign-in state when clicked, not when the
        // tab was built.
        click(upTab.findViewById<View>(R.id.uploadBtn))
        assertEquals(LoginActivity::class.java.name, started(main))
        signIn()
        click(upTab.findViewById<View>(R.id.uploadBtn))
        assertEquals(TCVideoChooseActivity::class.java.name, started(main))

        backend.shutdown() // a pull without network stops too
        // autoRefresh starts a pull. After settle, scrollY must be back at 0, which holds only if
        // the failed request still ends the refresh.
        upTab.findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { autoRefresh(); settle(); assertEquals(0, scrollY) }
    }

    @Test
    fun theFollowTabAsksToSignInThenListsTheFollowedUsers() {
        val main = open(MainActivity::class.java)
        // While signed out, the follow tab shows a sign-in prompt in place of a list, and its
        // loginBtn leads to LoginActivity.
        click(main, "关注")
        assertTrue("登录后查看关注的UP主" in texts(main.window.decorView))
        click(find(main.window.decorView) { it.id == R.id.loginBtn }!!)
        assertEquals(LoginActivity::class.java.name, started(main))

        // No further click follows signIn: the tab must reload by itself, drop the prompt and list
        // the followed users.
        signIn()
        settle()
        val shown = texts(main.window.decorView)
        // The first argument prints every shown text if the check fails.
        assertTrue(shown.toString(), "登录后查看关注的UP主" !in shown && shown.containsAll(listOf("影视UP主", "付费喜剧片")))
        // The list request carries the session token and starts at page 0.
        assertEquals("token=test-token-1&page=0", backend.lastForm("user/follow/upList"))
    }

    /**
     * Opens UpUserDetailActivity with the same userID extra that the list clicks above were
     * checked to send.
     */
    private fun userPage(id: String) = open(UpUserDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), UpUserDetailActivity::class.java).putExtra("userID", id))

    @Test
    fun aUserPageShowsTheUserFollowsAndUnfollowsAndListsVideosAndDramas() {
        signIn()
        val up = userPage("2")
        assertTrue(texts(up.window.decorView).containsAll(listOf("影视UP主", "每周更新", "视频", "剧集", "免费动作片")))
        // User 2 starts out followed, so the first click must unfollow and post nothing to
        // toFollow; the second click follows again with the same form.
        click(up.findViewById<View>(R.id.actionBtn))
        assertEquals("token=test-token-1&userId=2", backend.lastForm("user/follow/toUnFollow"))
        assertNull(backend.lastForm("user/follow/toFollow"))
        click(up.findViewById<View>(R.id.actionBtn))
        assertEquals("token=test-token-1&userId=2", backend.lastForm("user/follow/toFollow"))

        // fansCountText must send isFollow false and followCountText isFollow true. Each
        // getBooleanExtra default is the opposite value, so a missing extra fails the check.
        click(up.findViewById<View>(R.id.fansCountText))
        val fans = nextStarted(up)!!
        assertEquals(FollowListActivity::class.java.name, fans.component!!.className)
        assertEquals("2" to false, fans.getStringExtra("upUserId") to fans.getBooleanExtra("isFollow", true))
        click(up.findViewById<View>(R.id.followCountText))
        assertTrue(nextStarted(up)!!.getBooleanExtra("isFollow", false))

        // Switching to the 剧集 tab must list the user's dramas.
        click(up, "剧集")
        assertTrue(texts(up.window.decorView).contains("古装短剧"))
    }

    @Test
    fun pullingAUserPageDownReloadsTheUserAndTheFirstPageOfVideos() {
        signIn()
        val up = userPage("2")
        // After the unfollow the page still shows 1 fan. Only the pull reloads the user and shows
        // 0, which proves the refresh fetched the user again.
        click(up.findViewById<View>(R.id.actionBtn))
        assertEquals("1", up.findViewById<TextView>(R.id.fansCountText).text.toString())
        up.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        settle()
        assertEquals("0", up.findViewById<TextView>(R.id.fansCountText).text.toString())
        // substringAfter('&') drops the leading token field, leaving userId and page; page 0 shows
        // that the pull restarts paging.
        assertEquals("userId=2&page=0", backend.lastForm("api/user/getVideos")!!.substringAfter('&'))
        // Exactly one copy of the video shows that the reload replaced the list instead of
        // appending to it.
        assertEquals(1, texts(up.window.decorView).count { it == "免费动作片" })

        backend.shutdown() // a pull without network stops too
        up.findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { autoRefresh(); settle(); assertEquals(0, scrollY) }
    }
}
