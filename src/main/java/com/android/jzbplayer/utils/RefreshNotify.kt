/*
 * Shares one LiveData holding the class to refresh, and refresh skips setting it when that class
 * is already the value.
 */
package com.android.jzbplayer.utils

import android.arch.lifecycle.MutableLiveData

/**
 * 全局的刷新通知
 *
 */
object RefreshNotify {
    val refreshNotify: MutableLiveData<Class<*>> by lazy {
        MutableLiveData<Class<*>>()
    }

    fun refresh(clazz: Class<*>) {
        if (refreshNotify.value == clazz) {
            return
        }
        refreshNotify.value = clazz
    }
}
