package com.android.commonlibs.widget.rv.decoration

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing for a linear list: [space] between items along the list and [second] on both sides
 * across it; with [includeEdge] also [space] before the first item, after the last and on the
 * sides.
 */
class SimplePaddingDecoration(private val space: Int, private val second: Int = 0, private val includeEdge: Boolean = false) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val edge = if (includeEdge) space else 0
        // Every item but the first gets space before it; only the last gets an end offset, and
        // only with includeEdge.
        val start = if (position == 0) edge else space
        val end = if (position == state.itemCount - 1) edge else 0
        val side = second + edge
        // Any other layout manager is laid out as vertical.
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) {
            // Example: space 10, second 5 and includeEdge give 15 on each side.
            outRect.set(start, side, end, side)
        } else {
            outRect.set(side, start, side, end)
        }
    }
}
