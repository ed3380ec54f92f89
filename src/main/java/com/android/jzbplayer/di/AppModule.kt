/*
 * Supplies the app's shared objects to Dagger: one Retrofit using the common Gson, the shared
 * client and a LiveData call adapter, the API service interfaces created from it, and the PlayerDb
 * database with its DAOs. Each service or DAO provider takes its parent as a parameter, so Dagger
 * builds Retrofit or PlayerDb first. Under @Singleton, that parent instance is shared by all of
 * its children within the component.
 */
package com.android.jzbplayer.di

import android.app.Application

import com.android.commonlibs.core.BaseApplication
import com.android.commonlibs.net.RetrofitFactory
import com.android.commonlibs.net.livedata.LiveDataCallAdapterFactory
import com.android.commonlibs.util.GsonUtil
import com.android.jzbplayer.api.DiscoveryService
import com.android.jzbplayer.api.HomeService
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.api.VideoService
import com.android.jzbplayer.db.ChannelDao
import com.android.jzbplayer.db.DiscoveryCategoryDao
import com.android.jzbplayer.db.PlayerDb
import com.android.jzbplayer.db.SearchHistoryDao
import com.android.jzbplayer.db.TagDao
import com.android.jzbplayer.db.UserDao
import com.android.jzbplayer.db.VideoDownloadDao

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Including ViewModelModule brings the ViewModel map and factory bindings into any component that
 * installs this module.
 */
@Module(includes = [ViewModelModule::class])
class AppModule {
    @Singleton
    @Provides
    fun provideRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BaseApplication.context.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .client(RetrofitFactory.initClient())
            .build()
    }

    @Singleton
    @Provides
    fun providePlayerService(retrofit: Retrofit): PlayerService {
        return retrofit.create(PlayerService::class.java)
    }

    @Singleton
    @Provides
    fun provideDiscoveryService(retrofit: Retrofit): DiscoveryService {
        return retrofit.create(DiscoveryService::class.java)
    }

    @Singleton
    @Provides
    fun provideHomeService(retrofit: Retrofit): HomeService {
        return retrofit.create(HomeService::class.java)
    }

    @Singleton
    @Provides
    fun provideVideoService(retrofit: Retrofit): VideoService {
        return retrofit.create(VideoService::class.java)
    }

    @Singleton
    @Provides
    fun provideDb(app: Application): PlayerDb {
        // Delegates creation to PlayerDb.getInstance; @Singleton makes Dagger cache the returned
        // database for this component.
        return PlayerDb.getInstance(app)
    }

    @Singleton
    @Provides
    fun provideUserDao(db: PlayerDb): UserDao {
        return db.userDao()
    }

    @Singleton
    @Provides
    fun provideChannel(db: PlayerDb): ChannelDao {
        return db.channelDao()
    }

    @Singleton
    @Provides
    fun provideTagDao(db: PlayerDb): TagDao {
        return db.tagDao()
    }

    @Singleton
    @Provides
    fun provideSearchHistoryDao(db: PlayerDb): SearchHistoryDao {
        return db.searchHistoryDao()
    }

    @Singleton
    @Provides
    fun provideVideoDownloadDao(db: PlayerDb): VideoDownloadDao {
        return db.videoDownloadDao()
    }

    @Provides
    fun provideDiscoveryCategory(db: PlayerDb): DiscoveryCategoryDao {
        return db.discoveryCategoryDao()
    }
}
