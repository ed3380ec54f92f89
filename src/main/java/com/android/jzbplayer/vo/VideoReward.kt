/*
 * Reward option record; isSelect, declared in the body, is left out of equals, hashCode and copy.
 */
package com.android.jzbplayer.vo

data class VideoReward(
    val id: String,
    val title: String,
    val img: String,
    val order: Int,
    val amount: String
) {
    var isSelect = false
}
