/*
 * Exposes the channel list to the UI: loadChannel writes a flag into refresh, and channel is
 * rebuilt from the repository for each flag written.
 */
package com.android.jzbplayer.ui.channel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.repository.ChannelRepository
import com.android.jzbplayer.vo.Channel

import javax.inject.Inject

class ChannelViewModel @Inject
constructor(private val channelRepository: ChannelRepository) : ViewModel() {

    private val refresh = MutableLiveData<Boolean>()

    // Nothing is emitted until loadChannel is first called, because switchMap waits for refresh to
    // hold a value.
    val channel: LiveData<Resource<List<Channel>>> = Transformations.switchMap(refresh) { input ->

        channelRepository.channel(input)
    }

    fun loadChannel(shouldFetch: Boolean = false) {

        refresh.value = shouldFetch
    }
}
