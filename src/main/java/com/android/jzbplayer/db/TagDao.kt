/*
 * Room access to the VIDEO_TAG table, where the isHot column splits tags into a hot set and the
 * rest. The two insert methods differ on key clashes: insertHotTag overwrites the stored row,
 * while insertAllTag keeps the existing row and skips the new one.
 */
package com.android.jzbplayer.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.android.jzbplayer.vo.Tag

@Dao
interface TagDao {
    /**
     * Defaults to isHot = true, so a plain call observes only hot tags.
     */
    @Query("SELECT * FROM VIDEO_TAG WHERE isHot = :isHot")
    fun getHotTag(isHot : Boolean = true): LiveData<List<Tag>>

    @Query("SELECT * FROM VIDEO_TAG")
    fun getAllTag(): LiveData<List<Tag>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHotTag(tags: List<Tag>)

    /**
     * IGNORE means a tag already stored, for example with isHot = true, keeps its stored values
     * when the full list is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllTag(tags: List<Tag>)

    /**
     * Removes only rows whose isHot equals the argument, leaving the other set in place.
     */
    @Query("DELETE FROM VIDEO_TAG WHERE isHot = :isHot")
    fun deleteTag(isHot : Boolean)
}
