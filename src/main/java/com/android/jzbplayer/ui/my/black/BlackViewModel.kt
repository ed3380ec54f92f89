/*
 * Wraps three blacklist calls of AppInjector.playerServiceRx: add, remove and list. Each passes
 * through RxSchedulersTransformer's flowable transformer, so every caller gets a Flowable of
 * Resource with the same scheduling applied. The object keeps no state, and each call builds a
 * fresh request stream.
 */
package com.android.jzbplayer.ui.my.black

import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.vo.BlackResult
import io.reactivex.Flowable

object BlackViewModel {

    fun addBlack(userId: String): Flowable<Resource<Any>> {
        return AppInjector.playerServiceRx.addBlack(userId)
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
    }

    fun removeBlack(userId: String): Flowable<Resource<Any>> {
        return AppInjector.playerServiceRx.removeBlack(userId)
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
    }

    fun myBlackList(): Flowable<Resource<List<BlackResult>>> {
        return AppInjector.playerServiceRx.myBlackList()
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
    }


}
