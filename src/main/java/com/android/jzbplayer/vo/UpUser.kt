/*
 * Holds an uploader's profile; Serializable so Java serialization can write it whole.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

data class UpUser(
        val id: String,
        val name: String,
        val gender: Int,
        val birthday: String,
        val signature: String,
        val follow: Int,
        val fans: Int,
        var isFollowed: Boolean,
        var isMutual: Boolean,
        val img: String,
        val createDate: String
): Serializable
