/*
 * Loads the user's profile through NetworkBoundResource, reading the cached user from UserDao and
 * refreshing it from PlayerService. Unlike the list repositories, its default is to refetch on
 * every call.
 */
package com.android.jzbplayer.repository

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.db.UserDao
import com.android.jzbplayer.vo.User

import javax.inject.Inject

/**
 * Repository: 我的
 */
class MyInfoRepository @Inject constructor(
    private val playerService: PlayerService,
    private val userDao: UserDao
) {

    fun loadMyInfo(shouldFetch: Boolean = true): LiveData<Resource<User>> {
        return object : NetworkBoundResource<User>() {

            override fun shouldFetch(data: User?): Boolean {
                // With the default true this always fetches; passing false fetches only when no
                // user is cached.
                return shouldFetch || data == null
            }

            override fun loadFromDb(): LiveData<User>? {
                return userDao.getUser()
            }

            override fun createCall(): LiveData<Resource<User>> {
                return playerService.myInfo()
            }

            override fun saveCallResult(item: User) {
                // The old user data is deleted before the fetched user is inserted.
                userDao.deleteUser()
                userDao.insert(item)
            }
        }.asLiveData()
    }
}
