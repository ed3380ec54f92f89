/*
 * A LiveData whose only value, null, is posted on creation, so each observer receives null once.
 */
package com.android.jzbplayer.utils

import android.arch.lifecycle.LiveData

class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
