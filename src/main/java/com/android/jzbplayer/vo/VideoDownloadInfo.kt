/*
 * Holds one downloaded or downloading video as a Room row in table VideoDownloadInfo, keyed by id,
 * and is Serializable so it can be passed between components. Body fields without @Ignore are
 * stored as columns. Equality and hashing use only id, img, title and url.
 */
package com.android.jzbplayer.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "VideoDownloadInfo")
data class VideoDownloadInfo(
        @PrimaryKey
        var id: String,
        var img: String,
        var title: String,
        var url: String
        ): Serializable{

    var dramaId: String?=null
    var dramaTitle: String?=null
    var dramaImg: String?=null
    var dramaNum: Int=0
    var videoSize: String?=null
    var videoDownloadSize: String?=null
    var downloadPercent: Double=0.0
    var downloadPath: String?=null
    var downloadId: Int=0
    var downloadEnd: Boolean=false
    @Ignore
    var isSelect: Boolean=false
    @Ignore
    var isMore: Boolean=false

    @Ignore
    var status: Byte=0
    @Ignore
    var soFarBytes: Int=0
    @Ignore
    var totalBytes: Int=0

    @Ignore
    var speed: Int=0

    @Ignore
    var videoList: ArrayList<VideoDownloadInfo>?=null

    /**
     * Rows with the same four constructor values are equal even when their download progress or
     * drama fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoDownloadInfo) return false
        if (id != other.id) return false
        if (img != other.img) return false
        if (title != other.title) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + img.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    /**
     * Leaves out url and every progress field.
     */
    override fun toString(): String {
        return "VideoDownloadInfo(id='$id', img='$img', title='$title', dramaId=$dramaId, dramaTitle=$dramaTitle, dramaImg=$dramaImg, dramaNum=$dramaNum, downloadPath=$downloadPath, downloadId=$downloadId)"
    }

}
