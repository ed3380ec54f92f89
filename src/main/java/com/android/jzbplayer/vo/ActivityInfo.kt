/*
 * Immutable activity record holding an id, image, title, subtitle and content text.
 */
package com.android.jzbplayer.vo

data class ActivityInfo(

        val id:String,
    val img:String,
    val title:String,
    val subTitle:String,
    val content:String

)
