/*
 * Provides network-backed LiveData from PlayerService for the activity list and for a single
 * activity's info. The list comes through one itemsData stream, built by switchMap on the
 * inherited refresh LiveData. Each value that fetchItems sets starts a fresh NetworkBoundResource
 * request, and observers move to that request's result. activityInfo instead returns a new
 * LiveData on every call, so each caller observes its own request.
 */
package com.android.jzbplayer.ui.my.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.ActivityInfo

import javax.inject.Inject

class ActivityListViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {
    private val pageLiveData = MutableLiveData<Int>()

    /**
     * switchMap does nothing until refresh holds a value, and it drops the previous request's
     * source whenever a new value replaces it.
     */
    val itemsData: LiveData<Resource<List<ActivityInfo>>> =
            Transformations.switchMap(refresh) {
                activityList("${pageLiveData.value}")
            }

    fun fetchItems(page: Int) {
        refresh.value = true
    }

    private fun activityList(page: String): LiveData<Resource<List<ActivityInfo>>> {
        return object : NetworkBoundResource<List<ActivityInfo>>() {
            override fun createCall(): LiveData<Resource<List<ActivityInfo>>> {
                return playerService.activityList()
            }
        }.asLiveData()
    }

    /**
     * Wraps the detail call in NetworkBoundResource; its status and data arrive through the
     * returned LiveData.
     */
    fun activityInfo(id:String):LiveData<Resource<ActivityInfo>>{
        return object : NetworkBoundResource<ActivityInfo>() {
            override fun createCall(): LiveData<Resource<ActivityInfo>> {
                return playerService.activityInfo(id)
            }
        }.asLiveData()
    }
}
