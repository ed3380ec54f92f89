/*
 * Channel row stored in the Room table Channel; its type code decides whether it counts as video,
 * drama or all.
 */
package com.android.jzbplayer.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "Channel")
data class Channel(
        @PrimaryKey val id: String,
        val name: String,
        val img: String,
        val bigImg: String,
        val type: Int,
        val isSetBanners: String,
        var isDisplaySub: Int = 1
) : Serializable {

    @Ignore
    var banners: Any? = null
        private set

    @Ignore
    var isHaveSub: String? = null
        private set

    @Ignore
    var uid: String? = null
        private set

    fun isVideo(): Boolean {
        return type == VideoType.Video.value
    }

    fun isDrama(): Boolean {
        return type == VideoType.Drama.value
    }

    /**
     * Any type matching neither Video nor Drama counts as all.
     */
    fun isAll(): Boolean {
        return type != VideoType.Video.value && type != VideoType.Drama.value
    }
}
