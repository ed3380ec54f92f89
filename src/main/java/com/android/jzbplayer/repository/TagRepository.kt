/*
 * Serves hot tags and the full tag list over PlayerService through NetworkBoundResource. Hot tags
 * are cached in TagDao and refetched when forced or when the cache is empty. Each fetched tag is
 * marked hot before the stored hot rows are replaced. allTag supplies only the network call.
 */
package com.android.jzbplayer.repository

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.db.TagDao
import com.android.jzbplayer.vo.Tag

import javax.inject.Inject

/**
 * Repository: 标签
 */
class TagRepository @Inject constructor(
    private val playerService: PlayerService,
    private val tagDao: TagDao
) {

    fun hotTag(shouldFetch: Boolean = false): LiveData<Resource<List<Tag>>> {
        return object : NetworkBoundResource<List<Tag>>() {
            override fun createCall(): LiveData<Resource<List<Tag>>> {
                return playerService.hotTag()
            }

            override fun shouldFetch(data: List<Tag>?): Boolean {
                // Same rule as for channels: fetches when forced, or when cached data is null or
                // empty.
                return shouldFetch || data?.isNullOrEmpty() ?: true
            }

            override fun loadFromDb(): LiveData<List<Tag>>? {
                return tagDao.getHotTag()
            }

            override fun saveCallResult(item: List<Tag>) {
                // The flag is set before inserting, so every stored row from this call carries
                // isHot = true.
                item.forEach {
                    it.isHot = true
                }
                // Removes the earlier rows chosen by the true argument, then inserts the new set.
                tagDao.deleteTag(true)
                tagDao.insertHotTag(item)
            }
        }.asLiveData()
    }

    /**
     * Overrides only createCall, so loading, saving and the fetch decision fall to
     * NetworkBoundResource's own behaviour.
     */
    fun allTag(shouldFetch: Boolean = false): LiveData<Resource<List<Tag>>> {
        return object : NetworkBoundResource<List<Tag>>() {
            override fun createCall(): LiveData<Resource<List<Tag>>> {
                return playerService.allTag()
            }
        }.asLiveData()

    }

}
