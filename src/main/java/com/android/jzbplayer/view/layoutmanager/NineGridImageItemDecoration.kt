/*
 * Spaces image grid cells 3dp apart with no outer margins by splitting each column gap between
 * neighbours. Rows after the first also get the gap on top.
 */
package com.android.jzbplayer.view.layoutmanager

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class NineGridImageItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (3 * parent.resources.displayMetrics.density).toInt()
        val spans = (parent.layoutManager as GridLayoutManager).spanCount
        val position = parent.getChildAdapterPosition(view)
        val column = position % spans
        // With density 2 the gap is 6 px over 3 spans. Columns 0, 1 and 2 get left/right insets of
        // 0/4, 2/2 and 4/0, so every cell gives up 4 px and neighbours sit 6 px apart.
        outRect.set(column * gap / spans, if (position >= spans) gap else 0, gap - (column + 1) * gap / spans, 0)
    }
}
