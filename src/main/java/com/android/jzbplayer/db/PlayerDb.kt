/*
 * Single Room database holding users, channels, categories, tags, search history and download
 * records. getInstance hands out the one shared instance, from which callers obtain each DAO.
 */
package com.android.jzbplayer.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.android.jzbplayer.vo.Category
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.SearchHistory
import com.android.jzbplayer.vo.Tag
import com.android.jzbplayer.vo.User
import com.android.jzbplayer.vo.VideoDownloadInfo

/**
 * Changing version without a matching migration wipes every table, because of the destructive
 * fallback set in buildDatabase.
 */
@Database(entities = [User::class, Channel::class, Category::class, Tag::class
    , SearchHistory::class, VideoDownloadInfo::class], version = 12, exportSchema = false)
abstract class PlayerDb: RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun channelDao(): ChannelDao
    abstract fun discoveryCategoryDao(): DiscoveryCategoryDao
    abstract fun tagDao(): TagDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun videoDownloadDao(): VideoDownloadDao

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to the unsynchronized first
         * read in getInstance.
         */
        @Volatile
        private var INSTANCE: PlayerDb? = null

        /**
         * Double-checked: the second null test inside the lock stops two racing threads from each
         * building a database.
         */
        fun getInstance(context: Context): PlayerDb =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }

        /**
         * Uses the application context so no Activity is retained, and allowMainThreadQueries lets
         * the DAO's non-LiveData calls run on the UI thread.
         */
        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context.applicationContext, PlayerDb::class.java, "player.db").allowMainThreadQueries().fallbackToDestructiveMigration()
                        .build()
    }

}
