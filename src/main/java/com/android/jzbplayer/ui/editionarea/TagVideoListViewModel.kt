/*
 * Loads paged video results for one tag. initParams stores the tag name. Each page number that
 * fetchItems writes makes switchMap start a new network request, and that request's resource
 * becomes itemsData.
 */
package com.android.jzbplayer.ui.editionarea

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.TagVideoResult

import javax.inject.Inject

class TagVideoListViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {

    private var tagName: String? = null
    private val pageLiveData = MutableLiveData<Int>()
    val itemsData: LiveData<Resource<List<TagVideoResult>>> =
            Transformations.switchMap(pageLiveData) {
                // Throws if a page is requested before a non-empty tag name is set.
                if (tagName.isNullOrEmpty())
                    throw NullPointerException("init tagName first!!!")
                else tagVideoList("${pageLiveData.value}")
            }

    fun initParams(tagName: String) {
        this.tagName = tagName
    }

    fun fetchItems(page: Int) {
        pageLiveData.value = page
    }

    private fun tagVideoList(page: String): LiveData<Resource<List<TagVideoResult>>> {
        return object : NetworkBoundResource<List<TagVideoResult>>() {
            /**
             * The tag name is read when the call is created, and it is sent as labelName alongside
             * the page.
             */
            override fun createCall(): LiveData<Resource<List<TagVideoResult>>> = playerService.tagVideo(mapOf("labelName" to (tagName ?: throw NullPointerException()), "page" to page))
        }.asLiveData()
    }

}
