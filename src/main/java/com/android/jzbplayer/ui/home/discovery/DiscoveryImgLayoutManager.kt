package com.android.jzbplayer.ui.home.discovery

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

// The images stack at full width; the page's own scroll view does the scrolling.
class DiscoveryImgLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Returning false hands vertical drags to the enclosing scroll view.
     */
    override fun canScrollVertically() = false
}
