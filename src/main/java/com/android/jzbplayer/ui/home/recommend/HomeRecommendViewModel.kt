/*
 * Supplies the home tab's data from HomeService. Recommended videos are paged and driven by a page
 * LiveData. Banners, recommendation categories and single-category details are one-shot requests.
 * Unlike itemsData, each of those functions builds a new NetworkBoundResource on every call, so
 * each call sends its own request and returns its own LiveData.
 */
package com.android.jzbplayer.ui.home.recommend

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.HomeService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Banner
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.RecommendCat
import com.android.jzbplayer.vo.VideoInfo

import javax.inject.Inject

class HomeRecommendViewModel @Inject constructor(private val homeService: HomeService) : BaseViewModel() {

    private val pageLiveData = MutableLiveData<Int>()

    /**
     * switchMap follows only the newest page's request, so a slower response for an earlier page
     * is no longer delivered. Each Int page is sent as its decimal string.
     */
    val itemsData: LiveData<Resource<Page<VideoInfo>>> = Transformations.switchMap(pageLiveData, {
        getRecommendVideo(pageLiveData.value.toString())
    })

    fun fetchItems(page: Int) {
        pageLiveData.value = page
    }

    private fun getRecommendVideo(page: String): LiveData<Resource<Page<VideoInfo>>> {
        return object : NetworkBoundResource<Page<VideoInfo>>() {
            override fun createCall() = homeService.getRecommendVideo(page)

        }.asLiveData()
    }

    /**
     * A new request is made on every call. The fragment calls this once at start and again on each
     * pull-to-refresh.
     */
    fun bannerData() = object : NetworkBoundResource<List<Banner>>() {
        override fun createCall() = homeService.getBanner()

    }.asLiveData()

    fun getRecommendCat() = object : NetworkBoundResource<List<RecommendCat>>() {
        override fun createCall() = homeService.getRecommend()

    }.asLiveData()

    /**
     * Fetches one recommendation category by its id, which is passed to HomeService as given.
     */
    fun getRecommendCatInfo(id: String) = object : NetworkBoundResource<RecommendCat>() {
        override fun createCall() = homeService.getRecommendInfo(id)
    }.asLiveData()
}
