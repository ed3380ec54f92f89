/*
 * Serializable pair of a full-size image URL and an optional thumbnail. createMulti pairs the two
 * lists by index, so three big URLs with two thumbnails give a third item with no thumbnail.
 */
package com.android.jzbplayer.ui.image

import java.io.Serializable

class ImageInfo(var bigImageUrl: String, var thumbnailUrl: String? = null) : Serializable {

    companion object {
        fun createMulti(bigUrls: List<String>, thumbnailUrls: List<String>?): ArrayList<ImageInfo> =
            bigUrls.mapIndexedTo(ArrayList()) { i, url -> ImageInfo(url, thumbnailUrls?.getOrNull(i)) }
    }
}
