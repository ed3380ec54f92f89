/*
 * Immutable banner entry; order is a String, so sorting it compares text.
 */
package com.android.jzbplayer.vo

data class Banner(
        val id :String,
        val img : String,
        val title :String ,
        val desc :String,
        val order :String,
        val url :String,
        val videoCategoryId :String
)
