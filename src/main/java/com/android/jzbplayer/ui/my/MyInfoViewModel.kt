/*
 * Loads and edits the current user's profile. fetchMyInfo pushes a flag into refresh, myInfo
 * reloads from the repository whenever refresh is set, and myInfoEdit sends a map of profile
 * fields to the server.
 */
package com.android.jzbplayer.ui.my

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.repository.MyInfoRepository
import com.android.jzbplayer.vo.User

import javax.inject.Inject

class MyInfoViewModel @Inject
constructor(private val playerService: PlayerService, private val myInfoRepository: MyInfoRepository) : ViewModel() {

    private val refresh = MutableLiveData<Boolean>()

    // Each value set on refresh makes switchMap call loadMyInfo with that flag and observe the
    // result in place of the previous source.
    val myInfo: LiveData<Resource<User>> = Transformations.switchMap(refresh) {
        myInfoRepository.loadMyInfo(it)
    }

    fun fetchMyInfo(showRefresh: Boolean = false) {
        refresh.value = showRefresh
    }

    fun myInfoEdit(map: Map<String,String>): LiveData<Resource<String>> {
        // Only createCall is overridden, so the result is what NetworkBoundResource builds around
        // the service call. Each call is a separate request, and myInfo is not reloaded after an
        // edit.
        return object : NetworkBoundResource<String>() {
            override fun createCall(): LiveData<Resource<String>> {
                return playerService.myEdit(map)
            }
        }.asLiveData()
    }

}
