/*
 * Exposes the two unread-count requests used by the message screen. Each call wraps the matching
 * service call in a new NetworkBoundResource and returns its LiveData, so repeated calls never
 * share one LiveData.
 */
package com.android.jzbplayer.ui.home.message

import android.arch.lifecycle.LiveData
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import javax.inject.Inject

class MessageViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {

    /**
     * 获取提现消息数量
     */
    fun withdrawMsgCount() : LiveData<Resource<Int>> {
        return object : NetworkBoundResource<Int>(){
            override fun createCall() = playerService.withdrawMsgCount()
        }.asLiveData()
    }
    /**
     * 获取视频待审核消息数量
     */
    fun videoMsgCount() : LiveData<Resource<Int>> {
        return object : NetworkBoundResource<Int>(){
            override fun createCall() = playerService.videoMsgCount()
        }.asLiveData()
    }
}
