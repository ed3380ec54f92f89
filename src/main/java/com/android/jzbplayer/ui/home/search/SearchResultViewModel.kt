/*
 * Runs drama, video and user searches from one shared parameter map. Each call to fetchItems
 * replaces _params. Each of the three switchMap outputs then swaps in a fresh request built from
 * the new map. A request is made only for outputs that have an active observer, so a screen
 * observing just one list triggers just that search.
 */
package com.android.jzbplayer.ui.home.search

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.UpListResult
import com.android.jzbplayer.vo.VideoInfo
import javax.inject.Inject

class SearchResultViewModel @Inject constructor(private var playerService: PlayerService) : ViewModel() {

    private val _params = MutableLiveData<Map<String, String>>()
    /**
     * switchMap drops the previous request's LiveData, so results from an earlier map are no
     * longer delivered once a new map is set.
     */
    val dramaItems: LiveData<Resource<Page<DramaInfo>>> = Transformations.switchMap(_params) {
        searchDrama(it)
    }
    val videoItems: LiveData<Resource<Page<VideoInfo>>> = Transformations.switchMap(_params) {
        searchVideo(it)
    }
    val userItems: LiveData<Resource<Page<UpListResult>>> = Transformations.switchMap(_params) {
        searchUser(it)
    }

    /**
     * Setting the value must happen on the main thread. It starts new searches even when the map
     * equals the previous one.
     */
    fun fetchItems(map: Map<String, String>) {
        _params.value = map
    }

    /**
     * Each call builds a new NetworkBoundResource whose only network step is the service call with
     * the given map.
     */
    private fun searchDrama(map: Map<String, String>): LiveData<Resource<Page<DramaInfo>>> {
        return object : NetworkBoundResource<Page<DramaInfo>>() {
            override fun createCall(): LiveData<Resource<Page<DramaInfo>>> {
                return playerService.searchDrama(map)
            }
        }.asLiveData()
    }

    private fun searchVideo(map: Map<String, String>): LiveData<Resource<Page<VideoInfo>>> {
        return object : NetworkBoundResource<Page<VideoInfo>>() {
            override fun createCall(): LiveData<Resource<Page<VideoInfo>>> {
                return playerService.searchVideo(map)
            }
        }.asLiveData()
    }

    private fun searchUser(map: Map<String, String>): LiveData<Resource<Page<UpListResult>>> {
        return object : NetworkBoundResource<Page<UpListResult>>() {
            override fun createCall(): LiveData<Resource<Page<UpListResult>>> {
                return playerService.searchUser(map)
            }
        }.asLiveData()
    }

}
