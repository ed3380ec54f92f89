/*
 * Room entity for the video_tag table; only virtualId, name, img and isHot are stored as columns.
 */
package com.android.jzbplayer.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "video_tag")
data class Tag(
        @PrimaryKey(autoGenerate = true)
        var virtualId: Int,
	    val name: String,
        val img: String,
        var isHot: Boolean = false) {
    @Ignore
    var count: Int = 0
        private set
    @Ignore
    val order: String = ""
    /**
     * Not persisted, so rows read back from Room start with isSelect false.
     */
    @Ignore
    var isSelect = false
}
