package com.android.commonlibs.coroutines

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.Deferred

/**
 * Coroutines and Android LifecycleOwner:
 * cancels the deferred when the lifecycle owner is destroyed.
 */

internal class CoroutinesLifecycleListener(val deferred: Deferred<*>): LifecycleObserver {

    /**
     * Runs when the owner is destroyed; a loader that has not started never runs, and a pending
     * await in then throws CancellationException.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelCoroutines() {
        if (!deferred.isCancelled) {
            deferred.cancel()
        }
    }
}
