/*
 * Room access to the Category table. getCategory's LiveData re-emits whenever deleteCategory or
 * insert changes the table, and on a key clash insert overwrites the stored row.
 */
package com.android.jzbplayer.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.android.jzbplayer.vo.Category

@Dao
interface DiscoveryCategoryDao {
    @Query("SELECT * FROM Category")
    fun getCategory(): LiveData<List<Category>>

    @Query("DELETE FROM Category")
    fun deleteCategory()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(categories: List<Category>)
}
