/*
 * Holds one video record with its category, review, pricing and reviewer details as immutable
 * values that can be written through Java serialization.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

/**
 * Flags such as isCache, isToll and isRecommend are Int rather than Boolean, and equality compares
 * all twenty-three fields.
 */
data class MyVideo(
        val categoryId: String,
        val categoryName: String,
        val createDate: String,
        val desc: String,
        val dramaId: String,
        val id: String,
        val img: String,
        val isCache: Int,
        val isRecommend: Int,
        val isToll: Int,
        val labels: String,
        val lastModifiedDate: String,
        val money: String,
        val reason: String,
        val reviewStatus: Int,
        val reviewerDate: String,
        val reviewerId: String,
        val reviewerName: String,
        val subCategoryId: String,
        val subCategoryName: String,
        val title: String,
        val url: String,
        val userId: String
): Serializable{
}
