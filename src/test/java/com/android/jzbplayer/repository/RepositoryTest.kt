/*
 * Tests the repositories against the Backend server and an in-memory PlayerDb: when a repository
 * serves stored rows, when it fetches, and what it writes back. The PlayerService is assembled by
 * hand with Gson and LiveDataCallAdapterFactory, so its calls come back as LiveData. Each test
 * waits in awaitUntil until the Resource is no longer LOADING. It then uses backend.lastForm to
 * see whether a request reached the server and with which form.
 */
package com.android.jzbplayer.repository

import android.arch.persistence.room.Room
import com.android.commonlibs.net.RetrofitFactory
import com.android.commonlibs.net.livedata.LiveDataCallAdapterFactory
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.util.GsonUtil
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.awaitUntil
import com.android.jzbplayer.db.PlayerDb
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.Tag
import com.android.jzbplayer.vo.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.android.jzbplayer.utils.UserHelper
import standin.backend.Backend

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    /**
     * Signing in as the instance is built puts test-token-1 in UserHelper. The channel test
     * expects this token in the form it checks.
     */
    private val backend = Backend.start().also { UserHelper.login("test-token-1", "13800000001") }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlayerDb::class.java)
        .allowMainThreadQueries().build()
    private val service = Retrofit.Builder().baseUrl(backend.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .client(RetrofitFactory.initClient())
        .build().create(PlayerService::class.java)

    @After
    fun tearDown() {
        db.close()
        backend.shutdown()
    }

    private fun stored(id: String) = Channel(id, "旧栏目$id", "", "", 1, "0")

    /**
     * done holds for any status other than LOADING, so a failed load also ends the wait and is
     * then caught by the status assertions.
     */
    private fun <T> com.android.commonlibs.net.resource.Resource<T>?.done() = this != null && status != Status.LOADING

    @Test
    fun channelsComeFromTheServerWhenNoneAreStored() {
        // With an empty channel table the repository fetches. The three names are the ones the
        // server returns.
        val res = ChannelRepository(service, db.channelDao()).channel().awaitUntil { it.done() }!!
        assertEquals(Status.SUCCESS, res.status)
        assertEquals(listOf("最新", "电影", "短剧"), res.data!!.map { it.name })
    }

    @Test
    fun storedChannelsAreServedUnlessAFetchIsForced() {
        db.channelDao().insert(listOf(stored("1"), stored("9")))
        val repo = ChannelRepository(service, db.channelDao())
        assertEquals(listOf("旧栏目1", "旧栏目9"), repo.channel().awaitUntil { it.done() }!!.data!!.map { it.name })
        // A null form means no category list request reached the server, so the stored rows came
        // from the database alone.
        assertNull(backend.lastForm("api/category/list"))

        // shouldFetch = true forces a request even though rows are stored. The result holds the
        // server's ids 0, 1 and 2, and the stored id 9 is gone.
        val fresh = repo.channel(shouldFetch = true).awaitUntil { it.done() }!!
        assertEquals(listOf("0", "1", "2"), fresh.data!!.map { it.id })
        assertEquals("token=test-token-1", backend.lastForm("api/category/list"))
    }

    @Test
    fun myInfoKeepsOnlyTheSignedInUser() {
        db.userDao().insert(User("2", "", "", 0, 0, "2", "", "", "", "0", "别人", "", "", ""))
        val repo = MyInfoRepository(service, db.userDao())
        // With shouldFetch = false, the stored row of user 2 is served and no request is made.
        assertEquals("别人", repo.loadMyInfo(shouldFetch = false).awaitUntil { it.done() }!!.data!!.name)
        assertNull(backend.lastForm("user/my/info"))

        val me = repo.loadMyInfo().awaitUntil { it.done() }!!.data!!
        assertEquals("1" to "13800000001", me.id to me.phone)
        // Exactly one User row remains after the fetch, so the other user's row did not survive
        // alongside the signed-in one.
        val rows = db.query("SELECT id FROM User", null)
        assertEquals(1, rows.count)
        rows.close()
    }

    @Test
    fun fetchedHotTagsReplaceTheOldHotOnesOnly() {
        db.tagDao().insertHotTag(listOf(Tag(99, "旧热门", "", true)))
        db.tagDao().insertAllTag(listOf(Tag(50, "普通", "", false)))
        // The fetch replaces the old hot tag 旧热门, while the non-hot 普通 stays. All tags end as the
        // three fetched names plus 普通.
        val hot = TagRepository(service, db.tagDao()).hotTag(shouldFetch = true).awaitUntil { it.done() }!!
        assertEquals(listOf("动作", "喜剧", "都市"), hot.data!!.map { it.name })
        db.tagDao().getAllTag().awaitUntil { all -> all!!.map { it.name }.toSet() == setOf("动作", "喜剧", "都市", "普通") }
    }

    @Test
    fun searchHistoryStoresLoadsAndClearsKeywords() {
        val repo = SearchHistoryRepository(service, db.searchHistoryDao())
        val live = repo.loadAllHistory()
        repo.insertHistory("古装")
        // The same keyword inserted twice is expected to give two rows.
        repo.insertHistory("古装")
        repo.insertHistory("都市")
        live.awaitUntil { it!!.map { h -> h.keyword }.sorted() == listOf("古装", "古装", "都市").sorted() }
        repo.deleteAllHistory()
        live.awaitUntil { it!!.isEmpty() }
    }
}
