/*
 * Builds its content in code: a vertical LinearLayout, the ScrollView's single child, holds a
 * FrameLayout header followed by any content views. Zooming is off until setHeaderLayoutParams
 * gives a positive height. After that, moves while scrolled to the top grow the header by half the
 * finger's travel, and lifting the finger restores the stored height. Scroll changes are passed on
 * to the listener.
 */
package com.android.commonlibs.widget.pulltozoomview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * ScrollView of a header (the zoom view with the header view over it) above a content view.
 * Pulling down at the top stretches the header, so the zoom view grows; it springs back on release.
 */
class PullToZoomScrollViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface OnScrollViewChangedListener {
        fun onInternalScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private val root = LinearLayout(context)
    private val header = FrameLayout(context)
    /**
     * This is the resting header height; 0, or a negative layout constant such as WRAP_CONTENT,
     * turns zooming off.
     */
    private var headerHeight = 0
    /**
     * -1 means no pull is in progress; otherwise it holds the y where the pull began.
     */
    private var startY = -1f
    private var listener: OnScrollViewChangedListener? = null

    init {
        root.orientation = LinearLayout.VERTICAL
        root.addView(header, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setZoomView(view: View) {
        // Index 0 puts the zoom view behind views added later by setHeaderView, which the
        // FrameLayout draws on top.
        header.addView(view, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    fun setHeaderView(view: View) {
        header.addView(view)
    }

    fun setScrollContentView(view: View) {
        root.addView(view)
    }

    fun setHeaderLayoutParams(params: LinearLayout.LayoutParams) {
        headerHeight = params.height
        header.layoutParams = params
    }

    fun setOnScrollViewChangedListener(listener: OnScrollViewChangedListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onInternalScrollChanged(l, t, oldl, oldt)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> if (scrollY == 0 && headerHeight > 0) {
                if (startY < 0) startY = ev.y
                // For example, 120px of travel below startY gives pull 60, so a 400px header
                // becomes 460px.
                val pull = ((ev.y - startY) / 2).toInt()
                if (pull > 0) {
                    setHeaderHeight(headerHeight + pull)
                    // Consuming the move keeps the ScrollView from scrolling while the header
                    // stretches; a pull of 0 or less falls through to normal scrolling.
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (startY >= 0) {
                startY = -1f
                // The header snaps straight back to its resting height, with no animation.
                setHeaderHeight(headerHeight)
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun setHeaderHeight(height: Int) {
        // Setting layoutParams again requests a new layout, which changing the height field alone
        // would not.
        header.layoutParams = header.layoutParams.apply { this.height = height }
    }
}
