/*
 * Supplies the user guide list and single guide details from PlayerService, each wrapped by
 * NetworkBoundResource and returned as LiveData of Resource. itemsData follows the refresh
 * LiveData from BaseViewModel through switchMap. Each fetchItems call sets that LiveData to true,
 * and switchMap then drops the previous request's LiveData and starts a fresh helperList call.
 * activityInfo builds a separate request on every call, and the caller observes it.
 */
package com.android.jzbplayer.ui.my.userguide

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.ActivityInfo

import javax.inject.Inject

class UserGuideViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {

    private val pageLiveData = MutableLiveData<Int>()

    val itemsData = Transformations.switchMap(getRefresh()) {
        activityList(pageLiveData.value.toString())
    }

    fun fetchItems(page: Int) {
        getRefresh().value = true
    }

    private fun activityList(page: String): LiveData<Resource<List<ActivityInfo>>> {
        return object : NetworkBoundResource<List<ActivityInfo>>() {
            override fun createCall(): LiveData<Resource<List<ActivityInfo>>> {
                return playerService.helperList()
            }
        }.asLiveData()
    }

    /**
     * Nothing is cached here, so every call sends a new helpInfo request for the given id.
     */
    fun activityInfo(id: String): LiveData<Resource<ActivityInfo>> {
        return object : NetworkBoundResource<ActivityInfo>() {
            override fun createCall(): LiveData<Resource<ActivityInfo>> {
                return playerService.helpInfo(id)
            }
        }.asLiveData()
    }
}
