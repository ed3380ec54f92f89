/*
 * Room access to download records keyed by id. getVideoId serves as an existence check, insert
 * replaces a record with the same key, and deleteDownloadInfo removes one by id.
 */
package com.android.jzbplayer.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.android.jzbplayer.vo.VideoDownloadInfo

@Dao
interface VideoDownloadDao {
    @Query("SELECT * FROM VideoDownloadInfo")
    fun getAllDownList(): LiveData<List<VideoDownloadInfo>>

    /**
     * Returns the SQLite rowid of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: VideoDownloadInfo) :Long

    @Query("DELETE FROM VideoDownloadInfo WHERE id =  :videoId")
    fun deleteDownloadInfo(videoId: String)
    /**
     * Returns null when no record with that id exists, and otherwise the id itself.
     */
    @Query("SELECT id FROM VideoDownloadInfo WHERE id = :videoId")
    fun getVideoId(videoId: String): String?
}
