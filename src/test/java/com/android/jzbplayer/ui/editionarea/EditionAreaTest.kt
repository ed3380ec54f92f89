/*
 * Checks the tag tab (tab index 3 of MainActivity) and SearchTagActivity: the hot and all-tag
 * lists, the form sent when a tag is opened, and name filtering in search. Tags are found by their
 * text inside the given RecyclerView. Screens are followed as the app starts them.
 */
package com.android.jzbplayer.ui.editionarea

import android.view.View
import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditionAreaTest : Screens() {
    private fun tagTab(): MainActivity = open(MainActivity::class.java).also { it.selectTab(3); settle() }

    @Test
    fun theTagTabShowsHotAndAllTagsAndATagOpensItsVideos() {
        val main = tagTab()
        assertEquals(listOf("动作", "喜剧", "都市"), texts(main.findViewById(R.id.hotTagRv)))
        // The all-tag list is expected to repeat the three hot tags first, followed by the others.
        assertEquals(listOf("动作", "喜剧", "都市", "古装", "爱情", "热血"), texts(main.findViewById(R.id.allTagRv)))

        click(main.findViewById<View>(R.id.allTagRv), "热血")
        val videos = follow(main)
        assertTrue(videos is TagVideoListActivity)
        // After the first field, the form carries the tag name and page 0.
        assertEquals("labelName=热血&page=0", backend.lastForm("api/label/appvideoLabel")!!.substringAfter('&'))
        val shown = texts(videos.window.decorView)
        // The video list's first text is the tag name. The list must not contain 付费喜剧片.
        assertTrue(shown.toString(), shown.first() == "热血" && shown.containsAll(listOf("免费动作片", "我的旅行记录")))
        assertTrue(shown.toString(), "付费喜剧片" !in shown)
    }

    @Test
    fun searchingTagsFiltersByNameSaysWhenNoneMatchAndOpensTheTag() {
        val main = tagTab()
        click(main, "搜索标签")
        val search = follow(main)
        assertTrue(search is SearchTagActivity)
        val edit = search.findViewById<EditText>(R.id.searchEdit)
        val grid = search.findViewById<View>(R.id.recyclerView)
        edit.setText("无此")
        click(search, "搜索")
        // A search that matches no tag shows 无匹配标签 instead of rows.
        assertTrue(texts(search.window.decorView).toString(), "无匹配标签" in texts(search.window.decorView))
        edit.setText("古")
        click(search, "搜索")
        // 古 is expected to match only 古装.
        assertEquals(listOf("古装"), texts(grid))

        click(grid, "古装")
        val videos = follow(search)
        assertTrue(videos is TagVideoListActivity)
        assertTrue(texts(videos.window.decorView).contains("古装短剧 第1集"))

        // The field is emptied before 取消 is tapped, and the activity is then expected to be
        // finishing.
        edit.setText("")
        click(search, "取消")
        assertTrue(search.isFinishing)
    }
}
