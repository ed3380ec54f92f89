/*
 * Serves text documents from the server to the settings screen. Each method wraps a single
 * PlayerService call in an anonymous NetworkBoundResource whose createCall returns that call's
 * LiveData, and asLiveData hands the resulting stream to the caller. Each invocation builds a new
 * resource object, and the ViewModel holds no state besides the injected service.
 */
package com.android.jzbplayer.ui.setting

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import javax.inject.Inject

class SettingViewModel @Inject constructor(private val playerService: PlayerService) : ViewModel() {

    fun aboutUs(): LiveData<Resource<String>> = object : NetworkBoundResource<String>() {
        override fun createCall(): LiveData<Resource<String>> = playerService.aboutUs()
    }.asLiveData()

    fun userAgreement(): LiveData<Resource<String>> = object : NetworkBoundResource<String>() {
        override fun createCall(): LiveData<Resource<String>> = playerService.userAgreement()
    }.asLiveData()

    fun rechargeAgreement(): LiveData<Resource<String>> = object : NetworkBoundResource<String>() {
        override fun createCall(): LiveData<Resource<String>> = playerService.rechargeAgreement()
    }.asLiveData()

    /**
     * The name is passed to the service unchanged; the settings screen uses a row's visible label
     * as this name.
     */
    fun getContent(name: String): LiveData<Resource<String>> = object : NetworkBoundResource<String>() {
        override fun createCall(): LiveData<Resource<String>> = playerService.getContent(name)
    }.asLiveData()
}
