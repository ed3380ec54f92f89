/*
 * Exposes the category list as LiveData that reloads each time a new Boolean is put into the value
 * from getRefresh(). loadCategory stores that flag, switchMap hands it to category(), and
 * category() builds a NetworkBoundResource that reads rows from the DAO, decides whether to call
 * the service, and replaces the stored rows with the response. Nothing loads until loadCategory
 * has been called at least once.
 */
package com.android.jzbplayer.ui.home.discovery

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.DiscoveryService
import com.android.jzbplayer.db.DiscoveryCategoryDao
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Category

import javax.inject.Inject

class DiscoveryMainViewModel @Inject constructor(private var discoveryService: DiscoveryService,
                                                 private var dao: DiscoveryCategoryDao) : BaseViewModel() {

    /**
     * Each new flag builds a fresh resource, and switchMap stops observing the previous one, so
     * only the latest load reaches observers.
     */
    val categoryLiveData: LiveData<Resource<List<Category>>> = Transformations.switchMap(getRefresh(), {
        category(it)
    })

    fun loadCategory(shouldFetch: Boolean = false) {
        getRefresh().value = shouldFetch
    }

    private fun category(shouldFetch: Boolean = false): LiveData<Resource<List<Category>>> {
        return object : NetworkBoundResource<List<Category>>() {

            override fun saveCallResult(item: List<Category>) {
                // Deleting before inserting leaves the table holding only the newest response
                // instead of a merge with older rows.
                dao.deleteCategory()
                dao.insert(item)
            }

            /**
             * With shouldFetch false and five stored rows, no network call is made; a forced flag,
             * a null list or an empty list each trigger one.
             */
            override fun shouldFetch(data: List<Category>?): Boolean {
                // 需要强制刷新
                return shouldFetch || data == null || data.isEmpty()
            }

            override fun createCall(): LiveData<Resource<List<Category>>> {
                return discoveryService.category()
            }

            override fun loadFromDb(): LiveData<List<Category>>? {
                return dao.getCategory()
            }

        }.asLiveData()
    }

}
