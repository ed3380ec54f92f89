/*
 * Turns page numbers into page requests. fetchItems writes the page into pageLiveData, and
 * switchMap starts a new request for each value. itemsData therefore follows the most recently
 * requested page, and results from the source it switched away from are no longer forwarded.
 */
package com.android.jzbplayer.ui.home.message

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoMsg
import javax.inject.Inject

class VideoMsgListViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {
    private val pageLiveData = MutableLiveData<Int>()
    val itemsData :LiveData<Resource<Page<VideoMsg>>> = Transformations.switchMap(pageLiveData){
        // The page is read from pageLiveData and not from the lambda argument, then sent as a
        // string. For example, page 3 becomes "3".
        getVideoMsgList(pageLiveData.value.toString())
    }

    fun fetchItems(page:Int){
        // Setting value requires the main thread. Setting the same page again still starts a new
        // request.
        pageLiveData.value = page
    }
    /**
     * 获取视频待审核数据
     */
    private fun getVideoMsgList(page: String): LiveData<Resource<Page<VideoMsg>>>{
        return object : NetworkBoundResource<Page<VideoMsg>>(){
            override fun createCall() = playerService.getVideoMsgList(page)
        }.asLiveData()
    }
}
