/*
 * Holds the paging state for the user's own post list and wraps the like and delete requests. Each
 * request is built as a NetworkBoundResource whose only network step is the matching
 * DiscoveryService call. The activity reads itemsData.
 */
package com.android.jzbplayer.ui.my.discovery

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.DiscoveryService
import com.android.jzbplayer.vo.DiscoveryItem
import com.android.jzbplayer.vo.Page

import javax.inject.Inject

class MineDiscoveryListViewModel @Inject constructor(private var discoveryService: DiscoveryService)  : ViewModel() {

    private val pageLiveData = MutableLiveData<Int>()

    /**
     * switchMap drops the previous page's source whenever a new page number is set. The lambda
     * ignores its argument and re-reads pageLiveData, using 0 if the value is null.
     */
    val itemsData = Transformations.switchMap(pageLiveData){ _ ->
        myMoodList(pageLiveData.value?:0)
    }

    fun fetchItemsData(page: Int) {
        // setValue must run on the main thread. Setting the same number again still triggers a new
        // request.
        pageLiveData.value = page
    }

    private fun myMoodList(page: Int): LiveData<Resource<Page<DiscoveryItem>>> {
        return object : NetworkBoundResource<Page<DiscoveryItem>>() {
            override fun createCall(): LiveData<Resource<Page<DiscoveryItem>>> = discoveryService.myMoodList(page.toString())
        }.asLiveData()
    }

    /**
     * Each call returns a new LiveData that the ViewModel does not keep, so the caller must
     * observe it to get the result.
     */
    fun like(map: Map<String, String>): LiveData<Resource<Any>> {
        return object : NetworkBoundResource<Any>() {
            override fun createCall(): LiveData<Resource<Any>> = discoveryService.like(map)
        }.asLiveData()
    }

    fun delete(id: String): LiveData<Resource<Any>> {
        return object : NetworkBoundResource<Any>() {
            override fun createCall(): LiveData<Resource<Any>> = discoveryService.delete(id)
        }.asLiveData()
    }
}
