/*
 * Image grid that never scrolls itself. A single image gets 2 spans so it takes half the width,
 * and any other count gets 3 columns. setImgCount reapplies this rule.
 */
package com.android.jzbplayer.view.layoutmanager

import android.content.Context
import android.support.v7.widget.GridLayoutManager

class NineGridImageLayoutManager(context: Context, imgCount: Int) : GridLayoutManager(context, spans(imgCount)) {

    fun setImgCount(count: Int) {
        spanCount = spans(count)
    }

    override fun canScrollVertically() = false

    private companion object {
        fun spans(count: Int) = if (count == 1) 2 else 3
    }
}
