/*
 * Wraps the PlayerService account calls as NetworkBoundResource LiveData for the account screens.
 * The list is exposed once as itemsData and fetched again each time refresh is set. Add, delete
 * and withdraw each build a new LiveData per call, which the caller observes.
 */
package com.android.jzbplayer.ui.my.wallet

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations

import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.ui.common.BaseViewModel
import com.android.jzbplayer.vo.AliAccount

import javax.inject.Inject

class AliAccountViewModel @Inject constructor(
    private val playerService: PlayerService
) : BaseViewModel() {

    /**
     * switchMap swaps in a new getAccounts() source on each refresh emission, so observers of
     * itemsData receive only the latest fetch.
     */
    val itemsData: LiveData<Resource<List<AliAccount>>> = Transformations.switchMap(refresh) {
        getAccounts()
    }

    fun fetchItems(page: Int) {
        // Every set emits, even when the value is already true, so each call starts a new fetch.
        refresh.value = true
    }

    private fun getAccounts() = object : NetworkBoundResource<List<AliAccount>>() {
        override fun createCall() = playerService.getAccounts()
    }.asLiveData()

    fun deleteAccount(ids: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = playerService.deleteAccount(ids)
    }.asLiveData()

    fun addAccount(accountNo: String, name: String) =
        object : NetworkBoundResource<Any>() {
            override fun createCall() = playerService.addAccount(accountNo, name)
        }.asLiveData()

    fun withdraw(money: String, accountId: String) =
        object : NetworkBoundResource<Any>() {
            override fun createCall() = playerService.withdraw(money, accountId)
        }.asLiveData()

}
