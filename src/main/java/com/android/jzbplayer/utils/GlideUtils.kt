/*
 * Loads remote images into ImageViews with Glide, with one method per kind of picture. Each method
 * shows its own placeholder resource while loading and the same resource on failure. All of them
 * return quietly when the view or its context is null. They pass the url through getImageUrl
 * first, so relative paths from the server resolve against the app's base url.
 */
package com.android.jzbplayer.utils

import android.widget.ImageView
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    fun avatar(imageView: ImageView?, url: String) {
        // A null view or a null context ends the call with no load and no error.
        if (imageView == null) return
        if (imageView.context == null) return

        RequestOptions()
                .placeholder(R.mipmap.img_headportrait)
                .error(R.mipmap.img_headportrait)
                .let {
                    Glide.with(imageView.context).load(getImageUrl(url)).apply(it).into(imageView)
                }
    }

    fun image(url: String, imageView: ImageView?) {
        if (imageView == null) return
        if (imageView.context == null) return

        // A plain colour resource fills the view while the load is pending and again if it fails.
        RequestOptions()
                .placeholder(R.color.text_black_6)
                .error(R.color.text_black_6)
                .let { Glide.with(imageView.context).load(getImageUrl(url)).apply(it).into(imageView) }
    }

    /**
     * This method differs from the other two video methods only in the placeholder and error
     * resource it sets.
     */
    fun video16_9Img(url: String, imageView: ImageView?) {
        if (imageView == null) return
        if (imageView.context == null) return

        val options = RequestOptions()
                .placeholder(R.mipmap.video_placeholder_19_9)
                .error(R.mipmap.video_placeholder_19_9)

        Glide.with(imageView.context).load(getImageUrl(url)).apply(options).into(imageView)
    }

    fun video3_4Img(url: String, imageView: ImageView?) {
        if (imageView == null) return
        if (imageView.context == null) return

        val options = RequestOptions()
                .placeholder(R.mipmap.video_placeholder_4_3)
                .error(R.mipmap.video_placeholder_4_3)

        Glide.with(imageView.context).load(getImageUrl(url)).apply(options).into(imageView)
    }

    fun video1_1Img(url: String, imageView: ImageView?) {
        if (imageView == null) return
        if (imageView.context == null) return

        val options = RequestOptions()
                .placeholder(R.mipmap.video_placeholder_1_1)
                .error(R.mipmap.video_placeholder_1_1)

        Glide.with(imageView.context).load(getImageUrl(url)).apply(options).into(imageView)
    }

    /**
     * Any url not starting with "http" is treated as relative and prefixed with the app's base
     * url, so "/a.png" becomes baseUrl + "a.png".
     */
    fun getImageUrl(url: String): String = if (!url.startsWith("http")) PlayerApp.context.getBaseUrl() + url.removePrefix("/") else url
}
