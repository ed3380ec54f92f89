/*
 * Serializable item held in RecommendCat.infoList; every field, including order, is a non-null
 * String.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

data class RecommendInfo(
        val id: String,
        val recommendId: String,
        val horizontalImg: String,
        val verticalImg: String,
        val title: String,
        val desc: String,
        val url: String,
        val order: String) : Serializable
