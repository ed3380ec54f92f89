/*
 * Builds the Dagger component and injects PlayerApp with it. It also keeps a lazily created
 * PlayerService backed by its own Retrofit with an RxJava2 call adapter, separate from the
 * LiveData-based Retrofit that AppModule provides.
 */
package com.android.jzbplayer.di

import com.android.commonlibs.core.BaseApplication
import com.android.commonlibs.net.RetrofitFactory
import com.android.commonlibs.util.GsonUtil
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.api.PlayerService

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object AppInjector {
    fun init(app: PlayerApp) {
        DaggerAppComponent.builder()
            .application(app)
            .build()
            .inject(app)
    }

    private fun providerRetrofitRx(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BaseApplication.context.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(RetrofitFactory.initClient())
            .build()
    }


    /**
     * Created on first access and reused after that. providerRetrofitRx is private and called only
     * here, so this lazy holds the one Rx Retrofit instance.
     */
    val playerServiceRx: PlayerService by lazy {
        providerRetrofitRx().create(PlayerService::class.java)
    }


}
