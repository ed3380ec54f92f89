package com.android.jzbplayer.vo

/**
 * Holds two video lists of the same element type; the player and downloads take the episodes from
 * videoVOList.
 */
data class DramaInfo(
    val id: String,
    val userId: String,
    val userName: String,
    val fands: String,
    val icon: String,
    var isFollow: Int,
    val categoryId: String,
    val categoryName: String,
    val subCategoryId: String,
    val subCategoryName: String,
    val coverImg: String,
    val img: String,
    val title: String,
    val desc: String,
    val labels: String,
    val reviewStatus: Int,
    val reason: String,
    val videoList: List<VideoInfo>,
    val videoVOList: List<VideoInfo>,
    val count: Int,
    val lastAddVideoDate: String,
    val createDate: String,
    val lastModifiedDate: String
)
