/*
 * Loads the paged video visit history and deletes entries through VideoService. itemsData switches
 * on pageLiveData: fetchItems stores the page number, and switchMap turns it into a string for a
 * new visitList request while dropping the previous page's LiveData. visitDelete is a separate
 * request on its own.
 */
package com.android.jzbplayer.ui.my.visithistory

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.VideoService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoVisitHistory

import javax.inject.Inject

class VideoHistoryViewModel @Inject constructor(private val videoService: VideoService) : BaseViewModel() {

    private val pageLiveData = MutableLiveData<Int>()

    /**
     * For example, fetchItems(2) sends "2". Setting the same page again still starts a new
     * request, because setValue dispatches every time and a new LiveData is built.
     */
    val itemsData = Transformations.switchMap(pageLiveData) {
        visitList(it.toString())
    }

    fun fetchItems(page: Int) {
        // setValue must be called on the main thread, otherwise it throws.
        pageLiveData.value = page
    }

    private fun visitList(page: String): LiveData<Resource<Page<VideoVisitHistory>>> {
        return object : NetworkBoundResource<Page<VideoVisitHistory>>() {
            override fun createCall(): LiveData<Resource<Page<VideoVisitHistory>>> {
                return videoService.visitList(page)
            }
        }.asLiveData()
    }

    /**
     * The ids string is passed on unchanged, and nothing here reloads itemsData after a delete.
     */
    fun visitDelete(ids: String): LiveData<Resource<Any>> {
        return object : NetworkBoundResource<Any>() {
            override fun createCall(): LiveData<Resource<Any>> {
                return videoService.visitDelete(ids)
            }

        }.asLiveData()
    }

}
