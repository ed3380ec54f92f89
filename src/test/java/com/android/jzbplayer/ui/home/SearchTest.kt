/*
 * Covers searching: a typed keyword opens SearchResultActivity and is stored in the history list,
 * and the results have tabs for videos, users and dramas. The history outlives a test, so the
 * second test clears it at the end and the first expects it to hold only its own keyword. The
 * second test sends its keyword as an intent extra and skips the search screen.
 */
package com.android.jzbplayer.ui.home

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.home.search.SearchActivity
import com.android.jzbplayer.ui.home.search.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchTest : Screens() {
    @Test
    fun aKeywordIsKeptInTheHistoryAndFindsVideos() {
        val search = open(SearchActivity::class.java)
        search.findViewById<EditText>(R.id.searchEdit).setText("动作")
        click(search.findViewById(R.id.searchBtn))
        val results = follow(search)
        assertTrue(results is SearchResultActivity)
        // Results are split into tabs, so the matching movie only shows after its tab is clicked.
        click(results, "电影")
        assertTrue(texts(results.window.decorView).toString(), texts(results.window.decorView).contains("免费动作片"))

        val again = open(SearchActivity::class.java)
        // A fresh SearchActivity shows the saved keyword as the only history entry.
        assertEquals(listOf("动作"), texts(again.findViewById(R.id.searchHisRv)))
        click(again, "清空")
        assertEquals(emptyList<String>(), texts(again.findViewById(R.id.searchHisRv)))
    }

    @Test
    fun resultTabsFindUsersToFollowAndDramasAndFollowAKeywordTypedAgain() {
        signIn()
        val results = open(SearchResultActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("keyword", "剧"))
        val users = results.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(texts(users).containsAll(listOf("剧场达人", "都市短剧 第1集")))
        // The first tap follows user 3, and no unfollow form has been sent yet, so lastForm
        // returns null for it. The second tap sends the same form to the unfollow endpoint, which
        // shows the button toggles.
        click(users.findViewById(R.id.actionBtn))
        assertEquals("token=test-token-1&userId=3", backend.lastForm("user/follow/toFollow"))
        assertEquals(null, backend.lastForm("user/follow/toUnFollow"))
        click(users.findViewById(R.id.actionBtn))
        assertEquals("token=test-token-1&userId=3", backend.lastForm("user/follow/toUnFollow"))

        click(results, "短剧")
        assertTrue(texts(results.window.decorView).containsAll(listOf("都市爱情故事", "古装传奇")))
        // A new keyword submitted on the results screen filters the drama tab in place, keeping
        // only the matching title.
        results.findViewById<EditText>(R.id.searchEdit).setText("古装")
        click(results.findViewById(R.id.searchBtn))
        assertTrue(texts(results.window.decorView).contains("古装传奇"))
        assertFalse(texts(results.window.decorView).contains("都市爱情故事"))
        results.findViewById<EditText>(R.id.searchEdit).setText("")
        click(results.findViewById(R.id.searchBtn))
        // Submitting an empty keyword finishes the results activity.
        assertTrue("an empty search closes the results", results.isFinishing)
        val history = open(SearchActivity::class.java)
        // Only "古装" is in the history; the "剧" passed as an extra was not recorded.
        assertEquals(listOf("古装"), texts(history.findViewById(R.id.searchHisRv)))
        click(history, "清空") // the history table outlives the test
    }
}
