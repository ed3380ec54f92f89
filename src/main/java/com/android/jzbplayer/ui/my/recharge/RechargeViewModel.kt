/*
 * Builds one NetworkBoundResource per payment request. Each request posts a type and the money
 * string through PlayerService and returns the result as LiveData for the activity to observe.
 */
package com.android.jzbplayer.ui.my.recharge

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.vo.AliPayParams
import com.android.jzbplayer.vo.WxChatPayParams

import javax.inject.Inject

class RechargeViewModel @Inject constructor(private val playerService: PlayerService) : ViewModel() {
    fun wxChatPay(money: String): LiveData<Resource<WxChatPayParams>> {
        return object : NetworkBoundResource<WxChatPayParams>() {

            override fun createCall(): LiveData<Resource<WxChatPayParams>> {
                // Type "1" goes with the WeChat request and type "2" with the Alipay request
                // below. The money string is sent exactly as the activity passed it.
                return playerService.wxChatPay(mapOf(Pair("type", "1"),Pair("money", money)))
            }

        }.asLiveData()

    }

    fun alipay(money: String): LiveData<Resource<AliPayParams>> {
        return object : NetworkBoundResource<AliPayParams>() {

            override fun createCall(): LiveData<Resource<AliPayParams>> {
                return playerService.aliPay(mapOf(Pair("type", "2"),Pair("money", money)))
            }

        }.asLiveData()

    }
}
