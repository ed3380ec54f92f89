/*
 * Transformers for compose() that subscribe the source on the io scheduler and deliver its items
 * on the Android main thread.
 */
package com.android.commonlibs.rx

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulersTransformer {

    fun <T> schedulersFlowableTransformer(): FlowableTransformer<T, T> = FlowableTransformer {
        // subscribeOn moves the source's work wherever it sits in the chain, while observeOn moves
        // only what follows it.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> schedulersObservableTransformer(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
