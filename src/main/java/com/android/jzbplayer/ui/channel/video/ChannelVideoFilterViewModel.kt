/*
 * Loads filtered video and drama pages for a channel through PlayerService. fetchVideoItems and
 * fetchDramaItems store filter maps in two separate LiveData sources. For each new map, switchMap
 * builds a fresh NetworkBoundResource request and drops the source of the previous request.
 * subChannel instead returns a new network-backed LiveData on each call, independent of the filter
 * maps.
 */
package com.android.jzbplayer.ui.channel.video

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoInfo

import javax.inject.Inject

class ChannelVideoFilterViewModel @Inject
constructor(private var playerService: PlayerService) : ViewModel() {

    //视频频道
    private val videoFilterParams = MutableLiveData<Map<String, String>>()

    //电视剧频道
    private val dramaFilterParams = MutableLiveData<Map<String, String>>()

    //视频数据
    val channelVideos: LiveData<Resource<Page<VideoInfo>>> = Transformations.switchMap(videoFilterParams)
    { input ->
        channelVideoFilter(input)
    }

    //电视剧数据
    val channelDramas: LiveData<Resource<Page<DramaInfo>>> = Transformations.switchMap(dramaFilterParams)
    { input ->
        channelDramaFilter(input)
    }

    private var channel :Channel? = null


    fun fetchVideoItems(map: Map<String, String>) {
        // LiveData.setValue must be called on the main thread, so this and fetchDramaItems must be
        // called from there.
        videoFilterParams.value = map
    }

    fun fetchDramaItems(map: Map<String, String>) {
        dramaFilterParams.value = map
    }


    private fun channelDramaFilter(map: Map<String, String>) : LiveData<Resource<Page<DramaInfo>>> {

        // Only the network call is supplied here, and asLiveData exposes whatever
        // NetworkBoundResource produces from it.
        return object : NetworkBoundResource<Page<DramaInfo>>() {
            override fun createCall(): LiveData<Resource<Page<DramaInfo>>> {
                return playerService.channelDramaFilter(map)
            }
        }.asLiveData()
    }

    // The returned LiveData is not tied to either filter source, so callers must observe the value
    // this method returns.
    fun subChannel(id: String): LiveData<Resource<List<Channel>>> {

        return object : NetworkBoundResource<List<Channel>>() {
            override fun createCall(): LiveData<Resource<List<Channel>>> {
                return playerService.subChannel(id)
            }
        }.asLiveData()
    }

    private fun channelVideoFilter(map: Map<String, String>) : LiveData<Resource<Page<VideoInfo>>>{

        return object : NetworkBoundResource<Page<VideoInfo>>() {
            override fun createCall(): LiveData<Resource<Page<VideoInfo>>> {
                return playerService.channelVideoFilter(map)
            }
        }.asLiveData()
    }
}
