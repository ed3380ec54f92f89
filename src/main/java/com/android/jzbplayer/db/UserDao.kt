/*
 * Room access to the User table. It is read as a single observed row, and insert replaces a user
 * with the same key.
 */
package com.android.jzbplayer.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.android.jzbplayer.vo.User

@Dao
interface UserDao {

    /**
     * Room emits null through this LiveData when the table is empty, and the first returned row
     * when there are several.
     */
    @Query("SELECT * FROM User")
    fun getUser(): LiveData<User>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Query("DELETE FROM User")
    fun deleteUser()
}
