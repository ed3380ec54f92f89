/*
 * Loads pages of comments for one discovery post and sends comment and like requests. initParams
 * stores the post id in params. Each fetchItems call then pushes a page number, which switchMap
 * turns into a new commentList request carrying both keys. comment and like are separate one-shot
 * requests, and each returns its own LiveData.
 */
package com.android.jzbplayer.ui.home.discovery

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.DiscoveryService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.CommentItem
import com.android.jzbplayer.vo.Page

import javax.inject.Inject

class DiscoveryDetailViewModel @Inject constructor(private var discoveryService: DiscoveryService) : BaseViewModel() {

    private val pageLiveData: MutableLiveData<Int> = MutableLiveData()
    val itemsData: LiveData<Resource<Page<CommentItem>>>
    /**
     * Every page request shares this map, so initParams must run before fetchItems, or the request
     * carries no moodId.
     */
    private val params: MutableMap<String, String> = mutableMapOf()

    init {
        // switchMap drops the previous page's source, so only the latest requested page reaches
        // itemsData observers.
        itemsData = Transformations.switchMap(pageLiveData) {
            // Page 3 is stored as the string "3" and overwrites the page number from the last
            // request.
            params["page"] = pageLiveData.value.toString()
            commentList(params)
        }
    }

    fun initParams(moodId: String) {
        params["moodId"] = moodId
    }

    fun fetchItems(page: Int) {
        pageLiveData.value = page
    }

    private fun commentList(map: Map<String, String>): LiveData<Resource<Page<CommentItem>>> {
        return object : NetworkBoundResource<Page<CommentItem>>() {
            override fun createCall() = discoveryService.commentList(map)
        }.asLiveData()
    }

    fun comment(moodId: String, toUserId: String, content: String): LiveData<Resource<CommentItem>> {
        return object : NetworkBoundResource<CommentItem>() {
            override fun createCall() = discoveryService.comment(mapOf("moodId" to moodId, "toUserId" to toUserId, "content" to content))
        }.asLiveData()
    }

    fun like(map: Map<String, String>): LiveData<Resource<Any>> {
        return object : NetworkBoundResource<Any>() {
            override fun createCall() = discoveryService.like(map)
        }.asLiveData()
    }

}
