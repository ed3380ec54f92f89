/*
 * Wraps the player service's follow endpoints, and each one returns a Flowable of Resource
 * composed with the shared scheduler transformer. Nothing is sent until a caller subscribes;
 * FollowListActivity subscribes with its own subscribers and registers them with the activity.
 */
package com.android.jzbplayer.ui.my.follow

import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.vo.UpUser

import io.reactivex.Flowable

/**
 * Has no fields; each function calls AppInjector.playerServiceRx and applies the same transformer.
 */
object FollowViewModel {
    fun addFollow(userId: String): Flowable<Resource<Any>> = AppInjector.playerServiceRx.addFollow(userId)
        .compose(RxSchedulersTransformer.schedulersFlowableTransformer())

    fun removeFollow(userId: String): Flowable<Resource<Any>> = AppInjector.playerServiceRx.removeFollow(userId)
        .compose(RxSchedulersTransformer.schedulersFlowableTransformer())

    fun myFollowUsers(): Flowable<Resource<List<UpUser>>> =
        AppInjector.playerServiceRx.myFollowUsers()
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())

    fun getUserFans(userId: String): Flowable<Resource<List<UpUser>>> =
        AppInjector.playerServiceRx.getUserFans(userId)
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())

    fun getUserFollow(userId: String): Flowable<Resource<List<UpUser>>> =
        AppInjector.playerServiceRx.getUserFollow(userId)
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
}
