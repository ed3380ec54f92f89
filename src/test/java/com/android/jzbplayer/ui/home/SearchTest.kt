package com.android.jzbplayer.ui.home

import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.home.search.SearchActivity
import com.android.jzbplayer.ui.home.search.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : Screens() {
    @Test
    fun aKeywordIsKeptInTheHistoryAndFindsVideos() {
        val search = open(SearchActivity::class.java)
        search.findViewById<EditText>(R.id.searchEdit).setText("动作")
        click(search.findViewById(R.id.searchBtn))
        val results = follow(search)
        assertTrue(results is SearchResultActivity)
        click(results, "电影")
        assertTrue(texts(results.window.decorView).toString(), texts(results.window.decorView).contains("免费动作片"))

        val again = open(SearchActivity::class.java)
        assertEquals(listOf("动作"), texts(again.findViewById(R.id.searchHisRv)))
        click(again, "清空")
        assertEquals(emptyList<String>(), texts(again.findViewById(R.id.searchHisRv)))
    }
}
