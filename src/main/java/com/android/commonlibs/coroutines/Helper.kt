/*
 * Runs a loader on a background dispatcher, cancels it when the lifecycle owner is destroyed, and
 * hands its result to a block on the main thread.
 */
package com.android.commonlibs.coroutines

import android.arch.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.load(loader: () -> T): Deferred<T> {
    // LAZY start means the loader runs only once something awaits it, such as then.
    val deferred = GlobalScope.async(Dispatchers.Default, CoroutineStart.LAZY) {
        loader()
    }
    lifecycle.addObserver(CoroutinesLifecycleListener(deferred))
    return deferred
}

infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) {
    block(await())
}
