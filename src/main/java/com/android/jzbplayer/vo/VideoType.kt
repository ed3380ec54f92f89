/*
 * Ties each video type to its integer code: Video is 2 and Drama is 1.
 */
package com.android.jzbplayer.vo

enum class VideoType(val value: Int) {
    Video(2),
    Drama(1)
}
