/*
 * Serializable category carrying its RecommendInfo entries, so the whole group serializes
 * together.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

data class RecommendCat(
        val id: String,
        val img: String,
        val name: String,
        val type: Int,
        val isSet: String,
        val infoList: List<RecommendInfo>) : Serializable
