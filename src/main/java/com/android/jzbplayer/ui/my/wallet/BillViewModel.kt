/*
 * Exposes bill results as LiveData that queries PlayerService.getBills again each time refresh is
 * set. Callers trigger reloads through fetchItems.
 */
package com.android.jzbplayer.ui.my.wallet

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.BillResult

import javax.inject.Inject

class BillViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {


    /**
     * On each refresh emission, switchMap drops the previous request's source and follows a new
     * NetworkBoundResource.
     */
    val itemsData: LiveData<Resource<List<BillResult>>> = Transformations.switchMap(refresh) { getBills() }

    /**
     * The page argument is ignored. Any call sets refresh to true, which starts a new request.
     */
    fun fetchItems(page: Int) {
        refresh.value = true
    }

    private fun getBills(): LiveData<Resource<List<BillResult>>> {
        return object : NetworkBoundResource<List<BillResult>>() {
            override fun createCall(): LiveData<Resource<List<BillResult>>> {
                return playerService.getBills()
            }
        }.asLiveData()
    }

}
