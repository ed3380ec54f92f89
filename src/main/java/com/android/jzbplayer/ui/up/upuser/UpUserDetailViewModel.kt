/*
 * Supplies an uploader's profile and two separately paged lists, videos and dramas, each loaded
 * through PlayerService as a Resource stream. A caller sets the user id once with initUserId, then
 * starts loads: fetchUserInfo pushes into the refresh trigger behind upUser, and fetchUserVideo or
 * fetchUserDrama push a page number into their own trigger. Each trigger is switch-mapped to a
 * fresh NetworkBoundResource request, so observers follow only the latest request for that stream.
 */
package com.android.jzbplayer.ui.up.upuser

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.UpUser
import com.android.jzbplayer.vo.VideoInfo

import javax.inject.Inject

class UpUserDetailViewModel @Inject constructor(
        private val playerService: PlayerService) : BaseViewModel() {

    /**
     * Lateinit and read inside every createCall, so initUserId must run before any fetch; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userId: String

    val upUser: LiveData<Resource<UpUser>> = Transformations.switchMap(refresh) {
        upUserInfo()
    }

    private val userVideoPage: MutableLiveData<Int> = MutableLiveData()
    private val userDramaPage: MutableLiveData<Int> = MutableLiveData()

    /**
     * Setting page 2 drops the page-1 source and observes a new request; the service takes the
     * page as a string, so 2 becomes "2".
     */
    var userVideos = Transformations.switchMap(userVideoPage) {
        getUserVideos(it.toString())
    }

    var userDramas = Transformations.switchMap(userDramaPage) {
        getUserDramas(it.toString())
    }

    fun initUserId(userId: String) {
        this.userId = userId
    }

    fun fetchUserInfo() {
        refresh.value = true
    }

    fun fetchUserVideo(page: Int) {
        userVideoPage.value = page
    }

    fun fetchUserDrama(page: Int) {
        userDramaPage.value = page
    }

    private fun upUserInfo(): LiveData<Resource<UpUser>> {
        return object : NetworkBoundResource<UpUser>() {
            override fun createCall(): LiveData<Resource<UpUser>> {
                return playerService.upUserInfo(userId)
            }
        }.asLiveData()
    }

    private fun getUserDramas(page: String): LiveData<Resource<Page<DramaInfo>>> {
        return object : NetworkBoundResource<Page<DramaInfo>>() {
            override fun createCall(): LiveData<Resource<Page<DramaInfo>>> {
                return playerService.getUserDramas(userId, page)
            }
        }.asLiveData()
    }

    private fun getUserVideos(page: String): LiveData<Resource<Page<VideoInfo>>> {
        return object : NetworkBoundResource<Page<VideoInfo>>() {
            override fun createCall(): LiveData<Resource<Page<VideoInfo>>> {
                return playerService.getUserVideos(userId, page)
            }
        }.asLiveData()
    }

}
