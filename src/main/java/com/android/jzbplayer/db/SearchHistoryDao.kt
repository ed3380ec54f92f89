/*
 * Room access to stored search terms. Both inserts replace a row that shares its primary key
 * rather than adding a duplicate, deleteHistory clears all rows, and getHistory's LiveData
 * re-emits after each change.
 */
package com.android.jzbplayer.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.android.jzbplayer.vo.SearchHistory

@Dao
interface SearchHistoryDao {
    @Query("SELECT * FROM SearchHistory")
    fun getHistory(): LiveData<List<SearchHistory>>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: SearchHistory)
    /**
     * Bulk form of the single insert, with the same replace-on-conflict rule applied per row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: List<SearchHistory>)
    @Query("DELETE FROM SearchHistory")
    fun deleteHistory()
}
