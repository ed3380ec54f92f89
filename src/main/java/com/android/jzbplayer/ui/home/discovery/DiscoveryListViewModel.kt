/*
 * Turns paging parameters into network-backed LiveData for the discovery list and sends like
 * requests. fetchItems sets params, and switchMap maps each new map to a request, picking one of
 * two service calls by categoryId. like is separate and returns new LiveData on each call.
 */
package com.android.jzbplayer.ui.home.discovery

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

class DiscoveryListViewModel @Inject constructor(private var discoveryService: DiscoveryService) : ViewModel() {

    /**
     * Every new value replaces the previous source inside switchMap, so itemsData only delivers
     * the latest request's result.
     */
    private val params = MutableLiveData<Map<String, String>>()

    /**
     * 首页
     */
    val itemsData = Transformations.switchMap(params) {
        val categoryId = it["categoryId"]
        // A map with no categoryId or with "" uses the general list, while any other id, e.g. "5",
        // uses the per-category list.
        if (categoryId.isNullOrEmpty()) new(it)
        else newByType(it)
    }

    fun fetchItems(map: Map<String, String>) {
        // Setting value requires the main thread.
        params.value = map
    }

    private fun new(map: Map<String, String>): LiveData<Resource<Page<DiscoveryItem>>> = object : NetworkBoundResource<Page<DiscoveryItem>>() {
        override fun createCall(): LiveData<Resource<Page<DiscoveryItem>>> {
            return discoveryService.new(map)
        }
    }.asLiveData()

    /**
     * 首页二级列表
     */
    private fun newByType(map: Map<String, String>): LiveData<Resource<Page<DiscoveryItem>>> = object : NetworkBoundResource<Page<DiscoveryItem>>() {
        override fun createCall(): LiveData<Resource<Page<DiscoveryItem>>> {
            return discoveryService.newByType(map)
        }
    }.asLiveData()

    /**
     * 给动态点赞
     */
    fun like(map: Map<String, String>) = object : NetworkBoundResource<Any>() {
        override fun createCall(): LiveData<Resource<Any>> {
            return discoveryService.like(map)
        }
    }.asLiveData()
}
