/*
 * Exposes the login request to the UI: login wraps the PlayerService login call in an anonymous
 * NetworkBoundResource whose createCall returns it, then hands back the LiveData from asLiveData.
 */
package com.android.jzbplayer.ui.login

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.vo.Login

import javax.inject.Inject

class LoginViewModel @Inject
internal constructor(private val playerService: PlayerService) : ViewModel() {
    // Each call builds a new resource, so every invocation gives its own LiveData stream for the
    // caller to observe.
    fun login(phone: String, pwd: String): LiveData<Resource<Login>> {
        return object : NetworkBoundResource<Login>() {
            override fun createCall(): LiveData<Resource<Login>> {
                return playerService.login(phone, pwd)
            }
        }.asLiveData()
    }

}
