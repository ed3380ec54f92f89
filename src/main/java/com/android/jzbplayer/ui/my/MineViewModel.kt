/*
 * Exposes the signed-in user's profile gated by a login flag. setLogin pushes the flag into login,
 * and myInfo switches to the repository load only while that flag is true.
 */
package com.android.jzbplayer.ui.my

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.repository.MyInfoRepository
import com.android.jzbplayer.utils.AbsentLiveData
import com.android.jzbplayer.vo.User

import javax.inject.Inject

class MineViewModel @Inject
constructor(private val myInfoRepository: MyInfoRepository,
            private val playerService: PlayerService) : ViewModel() {

    private val login= MutableLiveData<Boolean>()

    // When the flag turns false, the repository source is dropped and an AbsentLiveData is
    // observed instead. myInfo yields nothing until setLogin is first called.
    val myInfo : LiveData<Resource<User>> = Transformations.switchMap(login) {
        if (!it) AbsentLiveData.create()
        else myInfoRepository.loadMyInfo()
    }

    fun setLogin(isLogin: Boolean){
        login.value = isLogin
    }
}
