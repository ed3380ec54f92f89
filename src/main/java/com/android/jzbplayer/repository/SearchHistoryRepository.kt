/*
 * Records, reads and clears search keywords through SearchHistoryDao. Writes run as
 * fire-and-forget coroutines on the Default dispatcher so the caller's thread is not blocked.
 * Reads hand back LiveData to observe.
 */
package com.android.jzbplayer.repository

import android.arch.lifecycle.LiveData

import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.db.SearchHistoryDao
import com.android.jzbplayer.vo.SearchHistory

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Repository: 搜索记录
 */
class SearchHistoryRepository @Inject constructor(
    private val playerService: PlayerService,
    private val searchHistoryDao: SearchHistoryDao
) {

    fun insertHistory(keyword: String) {
        GlobalScope.launch(Dispatchers.Default) {
            // Builds the entry with 0 as its first constructor argument and the keyword as given.
            searchHistoryDao.insert(SearchHistory(0, keyword))
        }
    }

    /**
     * Returned directly without a coroutine; results arrive through the LiveData.
     */
    fun loadAllHistory(): LiveData<List<SearchHistory>> {
        return searchHistoryDao.getHistory()
    }

    fun deleteAllHistory() {
        // GlobalScope ties the deletion to no lifecycle, so it runs on after the caller is gone.
        GlobalScope.launch(Dispatchers.Default) {
            searchHistoryDao.deleteHistory()
        }
    }
}
