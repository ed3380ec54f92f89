package com.android.commonlibs.widget.stickyrv

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pins the header of the section at the top of the list in [container]; the next header pushes it
 * up. Rows of [headerViewType] are section headers.
 */
class StickyItemDecoration(private val container: StickyHeadContainer, private val headerViewType: Int) : RecyclerView.ItemDecoration() {
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * While this layout is pulled or refreshing (its content displaced) the pinned header is hidden.
     */
    fun bindRefreshLayout(refreshLayout: SmartRefreshLayout) {
        this.refreshLayout = refreshLayout
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        val first = parent.getChildAt(0)
        val firstPosition = if (first == null) RecyclerView.NO_POSITION else parent.getChildAdapterPosition(first)
        if (adapter == null || firstPosition == RecyclerView.NO_POSITION || (refreshLayout?.scrollY ?: 0) != 0) {
            container.hide()
            return
        }
        var headerPosition = firstPosition
        // Walks back from the first visible row to the nearest header row at or above it.
        while (headerPosition >= 0 && adapter.getItemViewType(headerPosition) != headerViewType) headerPosition--
        // No section above, or its header row itself is fully in view.
        if (headerPosition < 0 || (headerPosition == firstPosition && first.top >= 0)) {
            container.hide()
            return
        }
        var offset = 0
        // Starts at 1 because child 0 is the row the pinned header stands for.
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == headerViewType) {
                // A header closer to the top than the container's height pushes the pinned one up:
                // with a 40 px container and a header at top 25, offset is -15.
                if (child.top < container.height) offset = child.top - container.height
                break
            }
        }
        container.show(headerPosition, offset)
    }
}
