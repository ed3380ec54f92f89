/*
 * Turns page numbers into reward-record requests. fetchItems sets pageLiveData, and switchMap
 * builds a new NetworkBoundResource for each value and drops the previous one. It picks the
 * endpoint for given or received rewards from isMyToReward at the moment the page arrives. Because
 * isMyToReward is a plain field, it has to be set before the first fetchItems, and changing it
 * later only affects the pages fetched after that.
 */
package com.android.jzbplayer.ui.my.reward

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.VideoService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoRewardRecord
import javax.inject.Inject

class RewardListViewModel @Inject constructor(
    private val videoService: VideoService
) : BaseViewModel() {
    private val pageLiveData = MutableLiveData<Int>()

    /**
     * The function reads pageLiveData.value rather than its page parameter. Both hold the same
     * number, since switchMap calls it right after that value is set.
     */
    val itemsData: LiveData<Resource<Page<VideoRewardRecord>>> = Transformations.switchMap(pageLiveData, fun(page: Int): LiveData<Resource<Page<VideoRewardRecord>>> {
        return if (isMyToReward) {
            myRewardList(pageLiveData.value!!)
        } else {
            toMyRewardList(pageLiveData.value!!)
        }
    })

    fun fetchItems(page: Int) {
        // MutableLiveData does not skip equal values, so setting the same page again still starts
        // a new request. The value setter has to be called on the main thread.
        pageLiveData.value = page
    }

//    true = 我打赏的
//    false = 打赏我的
    var isMyToReward = false
    //    我打赏的列表
    private fun myRewardList(page: Int): LiveData<Resource<Page<VideoRewardRecord>>> {
        // Each call wraps one network request from createCall, and asLiveData exposes the Resource
        // states of that request.
        return object : NetworkBoundResource<Page<VideoRewardRecord>>() {
            override fun createCall(): LiveData<Resource<Page<VideoRewardRecord>>> {
                return videoService.myRewardList(page)
            }
        }.asLiveData()
    }

    //   打赏我的列表
    private fun toMyRewardList(page: Int): LiveData<Resource<Page<VideoRewardRecord>>> {
        return object : NetworkBoundResource<Page<VideoRewardRecord>>() {
            override fun createCall(): LiveData<Resource<Page<VideoRewardRecord>>> {
                return videoService.toMyRewardList(page)
            }
        }.asLiveData()
    }

}
