/*
 * Room access to the Channel table: observe every row as LiveData, clear the table, or bulk insert
 * with same-key rows replaced. Deleting and then inserting refreshes the cached list, and the
 * observed LiveData re-emits.
 */
package com.android.jzbplayer.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.android.jzbplayer.vo.Channel

@Dao
interface ChannelDao {
    @Query("SELECT * FROM Channel")
    fun getChannel(): LiveData<List<Channel>>
    @Query("DELETE FROM Channel")
    fun deleteChannel()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(channel: List<Channel>)
}
