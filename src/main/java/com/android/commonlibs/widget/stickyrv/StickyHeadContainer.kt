package com.android.commonlibs.widget.stickyrv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the pinned section header over a list; StickyItemDecoration shows, moves and hides it,
 * and the DataCallback fills it for the section at the given adapter position.
 */
class StickyHeadContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface DataCallback {
        fun onDataChange(position: Int)
    }

    private var dataCallback: DataCallback? = null
    private var position = -1

    fun setDataCallback(callback: DataCallback) {
        dataCallback = callback
    }

    internal fun show(position: Int, offset: Int) {
        // The callback runs only when the section changes, not on every scroll frame.
        if (position != this.position) {
            this.position = position
            dataCallback?.onDataChange(position)
        }
        translationY = offset.toFloat()
        visibility = VISIBLE
    }

    internal fun hide() {
        // Reset so that the next show calls the callback even for the same section.
        position = -1
        visibility = INVISIBLE
    }
}
