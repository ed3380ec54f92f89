/*
 * A view model for the list inside one channel that turns a refresh signal into two streams: the
 * list items and the banners. initChannel must run before fetchDatas, because both streams read
 * the lateinit channel whenever refresh changes. Each refresh starts one item request, chosen by
 * the channel kind, and one banner request. Video and drama results are mapped into
 * ChannelNewVideoResult, so the screen always gets one item type whatever the channel is.
 */
package com.android.jzbplayer.ui.channel.video

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Banner
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.ChannelDramaResult
import com.android.jzbplayer.vo.ChannelNewVideoResult
import com.android.jzbplayer.vo.ChannelVideoResult
import com.android.jzbplayer.vo.VideoType

import javax.inject.Inject

/**
 * 专区内部列表的ViewModel
 *
 */
class ChannelVideoListViewModel @Inject constructor(private val playerService: PlayerService)
    : BaseViewModel() {
    /**
     * Reading this before initChannel throws UninitializedPropertyAccessException.
     */
    private lateinit var channel: Channel

    fun initChannel(channel: Channel) {
        this.channel = channel
    }

    /**
     * Both itemDatas and bannerData watch refresh, so one call starts both requests; each helper
     * builds a new NetworkBoundResource, so every call starts fresh requests.
     */
    fun fetchDatas() {
        refresh.value = true
    }

    /**
     * Built lazily and only once, so every observer shares the same mediator and its source
     * bookkeeping.
     */
    val itemDatas by lazy {
        buildItemDatas()
    }

    private fun buildItemDatas(): LiveData<Resource<List<ChannelNewVideoResult>>> {
        val result = MediatorLiveData<Resource<List<ChannelNewVideoResult>>>()
        result.addSource(refresh, object : Observer<Boolean> {
            // Each field holds the last source added for its branch, so it can be removed before
            // its replacement is added.
            var mNewSource: LiveData<Resource<List<ChannelNewVideoResult>>>? = null
            var mVideoSource: LiveData<Resource<List<ChannelVideoResult>>>? = null
            var mDramaSource: LiveData<Resource<List<ChannelDramaResult>>>? = null

            override fun onChanged(t: Boolean?) {
                when {
                    channel.isVideo() -> {
                        val data = channelVideo()
                        // This return happens only when the helper gives back the same LiveData
                        // instance, which is already attached.
                        if (data == mVideoSource) return
                        mVideoSource?.let {
                            // Removing the old request stops a late answer to it from overwriting
                            // the result of the newer one.
                            result.removeSource(it)
                        }
                        mVideoSource = data

                        result.addSource(data, object : Observer<Resource<List<ChannelVideoResult>>> {
                            override fun onChanged(resource: Resource<List<ChannelVideoResult>>?) {
                                // SUCCESS is passed on mapped; a failure is passed on as an error
                                // so the screen can end its loading, and loading states are not
                                // passed on.
                                if (resource?.status == Status.SUCCESS) {
                                    // A video result with subcategory S and list L becomes
                                    // ChannelNewVideoResult(S, L, empty, ads, Video): its videos
                                    // go in the second slot and the drama slot stays empty.
                                    val list = resource?.data?.map {
                                        ChannelNewVideoResult(it.videoSubCategory, it.list, emptyList(), it.advertisingList,
                                                VideoType.Video.value)
                                    }

                                    // If the data is null, list is null too, so a success with no
                                    // data is still passed on.
                                    result.value = Resource.success(data = list)
                                } else if (resource != null && resource.status != Status.LOADING) {
                                    // The error keeps the failing resource's code and message, so
                                    // the screen can show why the load failed.
                                    result.value = Resource.error(resource.code, resource.message)
                                }
                            }
                        })
                    }

                    channel.isDrama() -> {
                        val data = channelDrama()

                        if (data == mDramaSource) return
                        mDramaSource?.let {
                            result.removeSource(it)
                        }
                        mDramaSource = data

                        result.addSource(data, object : Observer<Resource<List<ChannelDramaResult>>> {
                            override fun onChanged(resource: Resource<List<ChannelDramaResult>>?) {
                                if (resource?.status == Status.SUCCESS) {
                                    val list = resource?.data?.map {
                                        // This mirrors the video branch, but the episodes go in
                                        // the third slot and the video slot stays empty.
                                        ChannelNewVideoResult(it.videoSubCategory, emptyList(), it.list, it.advertisingList,
                                                VideoType.Drama.value)
                                    }

                                    result.value = Resource.success(data = list)
                                } else if (resource != null && resource.status != Status.LOADING) {
                                    result.value = Resource.error(resource.code, resource.message)
                                }
                            }
                        })
                    }

                    else -> {
                        val data = getNewVideo()
                        if (data == mNewSource) return
                        mNewSource?.let {
                            result.removeSource(it)
                        }
                        mNewSource = data

                        result.addSource(data, object : Observer<Resource<List<ChannelNewVideoResult>>> {
                            override fun onChanged(resource: Resource<List<ChannelNewVideoResult>>?) {
                                // Unlike the other branches, every state, including loading, is
                                // forwarded unchanged because the type already matches.
                                result.value = resource
                            }
                        })
                    }
                }
            }
        })

        return result
    }

    /**
     * switchMap drops the previous banner source on each refresh and follows the new one; the
     * "all" channel uses the new-video banners, and any other channel uses its own by id.
     */
    val bannerData: LiveData<Resource<List<Banner>>> =
            Transformations.switchMap(refresh, {
                if (channel.isAll()) {
                    getNewVideoBanner()
                } else {
                    getChannelBanner(channel.id)
                }
            })

    private fun getChannelBanner(categoryId: String): LiveData<Resource<List<Banner>>> {
        // Only createCall is overridden here, so the request and its Resource states come from
        // NetworkBoundResource.
        return object : NetworkBoundResource<List<Banner>>() {
            override fun createCall() = playerService.getChannelBanner(categoryId)
        }.asLiveData()
    }

    private fun getNewVideoBanner(): LiveData<Resource<List<Banner>>> {
        return object : NetworkBoundResource<List<Banner>>() {
            override fun createCall() = playerService.getNewVideoBanner()
        }.asLiveData()
    }

    //新视频-全部
    internal fun getNewVideo(): LiveData<Resource<List<ChannelNewVideoResult>>> {
        return object : NetworkBoundResource<List<ChannelNewVideoResult>>() {
            override fun createCall() = playerService.getNewVideo()
        }.asLiveData()
    }

    //频道视频
    internal fun channelVideo(): LiveData<Resource<List<ChannelVideoResult>>> {
        return object : NetworkBoundResource<List<ChannelVideoResult>>() {
            /**
             * channel.id is read when the call is created, so it uses the channel set at that
             * moment.
             */
            override fun createCall() = playerService.channelVideo(channel.id)
        }.asLiveData()
    }

    //频道剧集
    internal fun channelDrama(): LiveData<Resource<List<ChannelDramaResult>>> {
        return object : NetworkBoundResource<List<ChannelDramaResult>>() {
            override fun createCall() = playerService.channelDrama(channel.id)
        }.asLiveData()
    }
}
