/*
 * Serves the channel list through NetworkBoundResource. Cached rows come from ChannelDao, and
 * PlayerService is called when the caller forces it or the cache is empty. A successful fetch
 * replaces the stored channels, so callers keep observing the database copy.
 */
package com.android.jzbplayer.repository

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.db.ChannelDao
import com.android.jzbplayer.vo.Channel

import javax.inject.Inject

/**
 * Repository: 分类
 */
class ChannelRepository @Inject constructor(
    private val playerService: PlayerService,
    private val channelDao: ChannelDao
) {

    fun channel(shouldFetch: Boolean = false): LiveData<Resource<List<Channel>>> {
        return object : NetworkBoundResource<List<Channel>>() {

            override fun shouldFetch(data: List<Channel>?): Boolean {
                // Fetches when forced, or when cached data is null or empty. For example,
                // shouldFetch = false with an empty list still fetches.
                return shouldFetch || data?.isNullOrEmpty() ?: true
            }

            override fun createCall(): LiveData<Resource<List<Channel>>> {
                return playerService.channel()
            }

            override fun loadFromDb(): LiveData<List<Channel>>? {
                return channelDao.getChannel()
            }

            override fun saveCallResult(item: List<Channel>) {
                // Deletes before inserting so channels missing from the new response are not left
                // behind.
                channelDao.deleteChannel()
                channelDao.insert(item)
            }
        }.asLiveData()
    }
}
