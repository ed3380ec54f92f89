/*
 * Holds the search history list and adds or clears entries through SearchHistoryRepository.
 * Calling loadAllHistory sets refresh, which makes searchHistory switch to a new repository query.
 * insertHistory checks the loaded list so it can skip a keyword that is already stored.
 */
package com.android.jzbplayer.ui.home.search

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.android.jzbplayer.repository.SearchHistoryRepository
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.SearchHistory
import javax.inject.Inject

class SearchViewModel @Inject constructor(private val repository: SearchHistoryRepository) :
    BaseViewModel() {
    val searchHistory: LiveData<List<SearchHistory>> =
        Transformations.switchMap(refresh, Function<Boolean, LiveData<List<SearchHistory>>> {
            repository.loadAllHistory()
        })

    fun loadAllHistory() {
        refresh.value = true
    }

    fun insertHistory(keyword: String) {
        // The duplicate check applies only after the history has loaded; when there is no value
        // yet, the keyword is inserted without a check. Matching is exact and case-sensitive, so
        // "Cat" and "cat" are stored as separate entries.
        if (null != searchHistory.value) {
            val itr: Iterator<SearchHistory>? = searchHistory.value?.iterator()
            var h: SearchHistory? = null
            if (null != itr) {
                while (itr.hasNext()) {
                    val searchHistory = itr.next()
                    if (searchHistory.keyword == keyword) {
                        h = searchHistory
                        break
                    }
                }
            }
            if (null != h) {
                //关键词已存在，不再插入
                return
            }
        }
        repository.insertHistory(keyword)
    }

    fun deleteAllHistory() {
        repository.deleteAllHistory()
    }
}
