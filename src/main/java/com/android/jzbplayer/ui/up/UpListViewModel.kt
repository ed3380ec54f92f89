/*
 * Supplies an up-user list screen with paged list data and banner data, switching between two sets
 * of PlayerService endpoints according to isMyFollowUpList. Calling fetchItems pushes a page
 * number into pageLiveData, and itemsData's switchMap turns it into a fresh request. fetchBanner
 * sets refresh from BaseViewModel, which bannerData maps the same way. Each request wraps one
 * PlayerService call in a NetworkBoundResource that overrides only createCall and is exposed
 * through asLiveData.
 */
package com.android.jzbplayer.ui.up

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Banner
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.UpListResult
import javax.inject.Inject

class UpListViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {
    /**
     * Read each time a trigger fires, so it must be set before the first fetch; changing it later
     * does not re-run earlier requests.
     */
    var isMyFollowUpList = false// get my follow list

    fun fetchBanner() {
        // The value true is never read; each assignment re-runs bannerData's switchMap and starts
        // a new banner request.
        refresh.value = true
    }

    private val pageLiveData = MutableLiveData<Int>()
    val itemsData = Transformations.switchMap(pageLiveData) {
        // The page travels as text, so fetchItems(2) requests page "2".
        if (isMyFollowUpList) myUpList(pageLiveData.value.toString()) else upList(pageLiveData.value.toString())
    }

    val bannerData = Transformations.switchMap(refresh) {
        if (isMyFollowUpList) {
            myUpBanner()
        } else {
            upBanner()
        }
    }

    fun fetchItems(page: Int) {
        // Setting the same page twice still dispatches and issues a second request, so
        // pull-to-refresh can reuse the current page.
        pageLiveData.value = page
    }

    private fun upList(page: String): LiveData<Resource<Page<UpListResult>>> {
        return object : NetworkBoundResource<Page<UpListResult>>() {

            override fun createCall(): LiveData<Resource<Page<UpListResult>>> {
                return playerService.upList(page)
            }
        }.asLiveData()
    }

    private fun myUpList(page: String): LiveData<Resource<Page<UpListResult>>> {
        return object : NetworkBoundResource<Page<UpListResult>>() {

            override fun createCall(): LiveData<Resource<Page<UpListResult>>> {
                return playerService.myUpList(page)
            }
        }.asLiveData()
    }


    private fun upBanner(): LiveData<Resource<List<Banner>>> {
        return object : NetworkBoundResource<List<Banner>>() {

            override fun createCall(): LiveData<Resource<List<Banner>>> {
                return playerService.upBanner()
            }
        }.asLiveData()
    }

    private fun myUpBanner(): LiveData<Resource<List<Banner>>> {
        return object : NetworkBoundResource<List<Banner>>() {

            override fun createCall(): LiveData<Resource<List<Banner>>> {
                return playerService.myUpBanner()
            }
        }.asLiveData()
    }

}
