/*
 * Exposes a paged list of withdrawal messages. A caller pushes a page number through fetchItems,
 * and switchMap turns each new number into a fresh network request. Observers of itemsData receive
 * whatever that request's LiveData emits.
 */
package com.android.jzbplayer.ui.home.message

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.WithdrawMsg

import javax.inject.Inject

class WithdrawMsgListViewModel @Inject constructor(private val playerService: PlayerService) : BaseViewModel() {

    private val pageLiveData = MutableLiveData<Int>()

    /**
     * switchMap drops the previous request's LiveData when a new page arrives, so only the latest
     * page's result reaches observers. The Int is sent as a string, so page 2 becomes "2".
     */
    val itemsData: LiveData<Resource<Page<WithdrawMsg>>> = Transformations.switchMap(pageLiveData, {
        getMoneyMsgList(pageLiveData.value.toString())
    })

    fun fetchItems(page: Int) {
        // Uses setValue, so it must be called on the main thread. Setting the same page again
        // still starts a new request, because each call builds a new NetworkBoundResource.
        pageLiveData.value = page
    }

    private fun getMoneyMsgList(page: String): LiveData<Resource<Page<WithdrawMsg>>> {
        return object : NetworkBoundResource<Page<WithdrawMsg>>() {
            override fun createCall() = playerService.getMoneyMsgList(page)
        }.asLiveData()
    }

}
