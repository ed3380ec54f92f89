/*
 * Wraps the four PlayerService calls behind the register and reset screen: sending a verify code,
 * phoneCatcheForRegist, registering, and resetting a password. Each method builds a fresh
 * anonymous NetworkBoundResource whose createCall returns the matching service call, then returns
 * asLiveData for the activity to observe.
 */
package com.android.jzbplayer.ui.login

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService

import javax.inject.Inject

class RegisterViewModel @Inject
internal constructor(private val playerService: PlayerService) : ViewModel() {
    fun getVerifyCode(phone: String): LiveData<Resource<String>> {
        return object : NetworkBoundResource<String>() {
            override fun createCall(): LiveData<Resource<String>> {
                return playerService.sendVerifyCode(phone)
            }
        }.asLiveData()
    }

    // The activity calls this in register mode instead of getVerifyCode; the phone string is
    // passed to the service unchanged.
    fun phoneCatcheForRegist(phone: String): LiveData<Resource<String>> {
        return object : NetworkBoundResource<String>() {
            override fun createCall(): LiveData<Resource<String>> {
                return playerService.phoneCatcheForRegist(phone)
            }
        }.asLiveData()
    }

    fun register(phone: String, captcha: String, password: String): LiveData<Resource<String>> {
        return object : NetworkBoundResource<String>() {
            override fun createCall(): LiveData<Resource<String>> {
                return playerService.register(phone, captcha, password)
            }
        }.asLiveData()
    }

    // Takes the same three String arguments as register, in the order phone, captcha, password, so
    // the compiler cannot catch arguments that are swapped at a call site.
    fun reset(phone: String, captcha: String, password: String): LiveData<Resource<String>> {
        return object : NetworkBoundResource<String>() {
            override fun createCall(): LiveData<Resource<String>> {
                return playerService.reset(phone, captcha, password)
            }
        }.asLiveData()
    }
}
