/*
 * Checks the Room DAOs of PlayerDb on an in-memory database: what each insert replaces, what
 * deletes clear, and what the LiveData queries emit afterward. Each test takes a DAO's LiveData
 * before writing, writes through the DAO, then blocks in awaitUntil until the emitted value
 * matches. awaitUntil idles the main looper, which lets posted values arrive. A fresh database is
 * built for each test instance and closed after the test.
 */
package com.android.jzbplayer.db

import android.arch.persistence.room.Room
import com.android.jzbplayer.awaitUntil
import com.android.jzbplayer.vo.Category
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.SearchHistory
import com.android.jzbplayer.vo.Tag
import com.android.jzbplayer.vo.User
import com.android.jzbplayer.vo.VideoDownloadInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerDbTest {
    /**
     * allowMainThreadQueries lets the DAOs be called directly on the test thread, which Room
     * rejects by default.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlayerDb::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = db.close()

    /**
     * Only the id and name vary; the other constructor arguments are fixed filler.
     */
    private fun channel(id: String, name: String) = Channel(id, name, "", "", 1, "0")
    private fun user(id: String, name: String) = User(id, "", "", 0, 0, "1", "", "", "", "0", name, "138", "", "")

    @Test
    fun channelsAreReplacedByIdAndDeletedTogether() {
        val dao = db.channelDao()
        val live = dao.getChannel()
        // Waiting for the empty list first makes sure the observer has had its initial emission
        // before anything is inserted.
        live.awaitUntil { it!!.isEmpty() }
        dao.insert(listOf(channel("1", "电影"), channel("2", "短剧")))
        live.awaitUntil { it!!.map { c -> c.name } == listOf("电影", "短剧") }
        // Inserting id "1" again replaces its row instead of adding a third one. The check
        // compares a set, so it does not depend on row order.
        dao.insert(listOf(channel("1", "影院")))
        live.awaitUntil { it!!.map { c -> c.id to c.name }.toSet() == setOf("1" to "影院", "2" to "短剧") }
        dao.deleteChannel()
        live.awaitUntil { it!!.isEmpty() }
    }

    @Test
    fun categoriesAreReplacedByIdAndDeletedTogether() {
        val dao = db.discoveryCategoryDao()
        val live = dao.getCategory()
        // Two categories share id "1". The later one, 旅行, is the one expected to remain, which
        // leaves two rows.
        dao.insert(listOf(Category("1", "美食"), Category("1", "旅行"), Category("2", "日常")))
        live.awaitUntil { it!!.toSet() == setOf(Category("1", "旅行"), Category("2", "日常")) }
        dao.deleteCategory()
        live.awaitUntil { it!!.isEmpty() }
    }

    @Test
    fun searchHistoryNumbersNewEntriesAndReplacesGivenIds() {
        val dao = db.searchHistoryDao()
        val live = dao.getHistory()
        dao.insert(SearchHistory(0, "剧"))
        // Inserting id 0 twice still yields two rows. The check below expects all three rows to
        // carry distinct ids.
        dao.insert(SearchHistory(0, "剧"))
        dao.insert(listOf(SearchHistory(keyword = "电影")))
        val rows = live.awaitUntil { it!!.size == 3 }!!
        assertEquals(3, rows.map { it.id }.toSet().size)
        // Reusing the id of the 电影 row replaces that row, so the keywords become 剧, 剧 and 古装.
        dao.insert(SearchHistory(rows.first { it.keyword == "电影" }.id, "古装"))
        live.awaitUntil { it!!.map { h -> h.keyword }.sorted() == listOf("剧", "剧", "古装").sorted() }
        dao.deleteHistory()
        live.awaitUntil { it!!.isEmpty() }
    }

    @Test
    fun hotAndOtherTagsShareTheTableAndAreRefreshedApart() {
        val dao = db.tagDao()
        val hot = dao.getHotTag()
        val all = dao.getAllTag()
        // Hot and non-hot tags go into one table. Tag 1 is inserted through both methods.
        dao.insertHotTag(listOf(Tag(1, "动作", "", true), Tag(0, "喜剧", "", true)))
        dao.insertAllTag(listOf(Tag(1, "动作", "", false), Tag(5, "爱情", "", false)))
        hot.awaitUntil { it!!.map { t -> t.name }.toSet() == setOf("动作", "喜剧") }
        // From the four tags inserted, getAllTag is expected to emit three rows, and every row is
        // expected to have a positive virtualId.
        assertTrue(all.awaitUntil { it!!.size == 3 }!!.all { it.virtualId > 0 })
        dao.insertHotTag(listOf(Tag(5, "爱情", "", true)))
        hot.awaitUntil { it!!.size == 3 }
        // deleteTag(true) empties the hot list. After that, inserting a non-hot tag is expected to
        // leave 热血 as the only tag that getAllTag emits.
        dao.deleteTag(true)
        hot.awaitUntil { it!!.isEmpty() }
        dao.insertAllTag(listOf(Tag(6, "热血", "", false)))
        assertEquals(listOf("热血"), all.awaitUntil { it!!.size == 1 }!!.map { it.name })
    }

    @Test
    fun theUserRowIsReplacedAndDeleted() {
        val dao = db.userDao()
        val live = dao.getUser()
        // getUser emits null while the table is empty.
        live.awaitUntil { it == null }
        dao.insert(user("1", "测试用户"))
        live.awaitUntil { it?.name == "测试用户" }
        // A second insert with id "1" replaces the single row, so the user now carries 新名字.
        dao.insert(user("1", "新名字"))
        live.awaitUntil { it?.name == "新名字" }
        dao.deleteUser()
        live.awaitUntil { it == null }
    }

    @Test
    fun downloadsAreFoundReplacedAndDeletedById() {
        val dao = db.videoDownloadDao()
        val live = dao.getAllDownList()
        // insert returns a row id, which is expected to be above zero.
        assertTrue(dao.insert(VideoDownloadInfo("v1", "", "第一集", "http://x/1.mp4")) > 0)
        dao.insert(VideoDownloadInfo("v2", "", "第二集", "http://x/2.mp4"))
        assertEquals("v1", dao.getVideoId("v1"))
        // getVideoId gives null for an id that has no row.
        assertNull(dao.getVideoId("v9"))
        // The same id with progress fields set replaces the first v1 row, so the list stays at two
        // entries.
        dao.insert(VideoDownloadInfo("v1", "", "第一集", "http://x/1.mp4").apply { downloadPercent = 0.5; downloadEnd = true })
        live.awaitUntil { list -> list!!.size == 2 && list.any { it.id == "v1" && it.downloadPercent == 0.5 && it.downloadEnd } }
        // Deleting v9, which has no row, is expected to change nothing. Only removing v1 shrinks
        // the list to [v2].
        dao.deleteDownloadInfo("v9")
        dao.deleteDownloadInfo("v1")
        assertEquals(listOf("v2"), live.awaitUntil { it!!.size == 1 }!!.map { it.id })
    }
}
