/*
 * Covers the settings screen when signed out and signed in. Each text row starts a WebPageActivity
 * carrying the row label and its text as extras, and clearing the cache needs confirmation. A long
 * press on the version row lists recorded request urls, newest first, and opens one's log page.
 * Signing out ends the session and updates the Mine tab that is already showing.
 */
package com.android.jzbplayer.ui.setting

import android.view.View
import android.widget.ListView
import com.android.jzbplayer.ui.common.FragmentContainerActivity
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.WebPageActivity
import com.android.jzbplayer.utils.UserHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : Screens() {
    @Test
    fun theTextsOpenAsPagesAndTheCacheIsClearedAfterConfirming() {
        val settings = open(SettingsActivity::class.java)
        // Without signIn, the sign-out row is not shown.
        assertFalse(texts(settings.window.decorView).contains("退出登录"))
        assertTrue(texts(settings.window.decorView).containsAll(listOf("版本检查", "1.0")))
        var n: Int
        for ((row, text) in listOf("关于我们" to "本应用提供视频与短剧的观看、上传与分享。",
                "免责声明" to "免责声明：视频内容由用户上传，观点不代表本平台。",
                "充值协议" to "充值协议：充值金额仅用于购买与打赏，不可提现到他人账户。")) {
            click(settings, row)
            n = 0
            // The page may start late, so the loop settles up to 20 times at 300 ms, about 6
            // seconds, until an activity is pending.
            while (shadowOf(settings).peekNextStartedActivity() == null && n++ < 20) settle(300)
            val page = nextStarted(settings)!!
            assertEquals(WebPageActivity::class.java.name, page.component!!.className)
            assertEquals(row, page.getStringExtra("title"))
            // The url extra holds the page's text itself, not an address.
            assertEquals(text, page.getStringExtra("url"))
        }
        click(settings, "清除缓存")
        assertTrue(texts(front(settings)).contains("确认清除缓存吗"))
        click(settings, "确定")
        n = 0
        // The toast may come late, so it is polled the same way: up to 20 rounds of 300 ms.
        while (toast() != "清除成功" && n++ < 20) settle(300)
        assertEquals("清除成功", toast())
    }

    @Test
    fun aLongPressOnTheVersionRowListsTheRequestsNewestFirstAndOpensOnesLog() {
        signIn()
        val settings = open(SettingsActivity::class.java)
        // Opening 关于我们 first makes a request to api/site/aboutUs, which must then head the popup
        // as the newest.
        click(settings, "关于我们")
        settings.findViewById<View>(R.id.versionLayout).performLongClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val url = backend.baseUrl() + "api/site/aboutUs"
        assertEquals(url, list.adapter.getItem(0))
        list.performItemClick(null, 0, 0)
        val page = follow(settings)
        assertTrue(page is FragmentContainerActivity)
        val shown = texts(page.window.decorView)
        // The log page must show the request url, the signed-in token field and part of the
        // response text.
        assertTrue(shown.toString(), shown.containsAll(listOf(url, "token=test-token-1")) && shown.any { "本应用提供视频与短剧的观看" in it })
    }

    @Test
    fun signingOutClosesTheScreenAndTheMineTabShowsSignedOut() {
        signIn()
        val main = open(MainActivity::class.java)
        // The view for tab 4 is kept, so the same view can be checked again after signing out from
        // another screen.
        main.selectTab(4)
        settle()
        val mine = main.findViewById<View>(R.id.scrollView)
        assertFalse(texts(mine).contains("点击登录"))
        val settings = open(SettingsActivity::class.java)
        click(settings, "退出登录")
        assertFalse(UserHelper.isLogin)
        assertTrue(settings.isFinishing)
        // The kept view now shows 点击登录 without MainActivity being reopened.
        assertTrue(texts(mine).toString(), texts(mine).contains("点击登录"))
    }
}
