/*
 * Holds one drama record, mostly as strings, with two attached video lists, and is Serializable so
 * the whole object can be written out and restored in one piece.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

/**
 * Java serialization of this object also writes both lists, so every MyVideo and VideoInfo element
 * must itself be serializable or writing throws NotSerializableException.
 */
data class MyDrama(
    val categoryId: String,
    val categoryName: String,
    val count: String,
    val coverImg: String,
    val createDate: String,
    val desc: String,
    val fands: String,
    val icon: String,
    val id: String,
    val img: String,
    val isFollow: String,
    val labels: String,
    val lastAddVideoDate: String,
    val lastModifiedDate: String,
    val reason: String,
    val reviewStatus: Int,
    val subCategoryId: String,
    val subCategoryName: String,
    val title: String,
    val userId: String,
    val userName: String,
    val videoList: List<MyVideo>,
    val videoVOList: List<VideoInfo>
) : Serializable
