/*
 * Ties a floating view to a RecyclerView's scroll. The view slides out downward while the list
 * scrolls forward, and slides back in when the list scrolls back or comes to rest while the view
 * is gone. Two flags in this singleton record which animation last started and keep each one from
 * restarting on every scroll frame. Because the flags live in the singleton, they are shared by
 * every RecyclerView bound through here.
 */
package com.android.jzbplayer.utils

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper

object RecyclerViewBindFloatViewHelper {
    /**
     * Set when a slide-in starts and cleared once a forward scroll asks for a slide-out.
     */
    private var isInAnimating = false
    private var isOutAnimating = false

    fun rvBindFloatView(view: View, recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scroll steps of 5 pixels or less in either direction are ignored. For example,
                // dy = -3 changes nothing, while dy = -8 starts the slide-in unless one has
                // already started.
                if (dy < -5) {
                    if (!isInAnimating)
                        QMUIViewHelper.slideIn(view, 200, object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                            }

                            override fun onAnimationStart(animation: Animation?) {
                                isInAnimating = true
                            }
                        }, true, QMUIDirection.BOTTOM_TO_TOP)
                    // Clearing the opposite flag lets the next forward scroll slide the view out
                    // again.
                    isOutAnimating = false
                } else if (dy > 5) {
                    if (!isOutAnimating)
                        QMUIViewHelper.slideOut(view, 200, object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                            }

                            override fun onAnimationStart(animation: Animation?) {
                                isOutAnimating = true
                            }
                        }, true, QMUIDirection.TOP_TO_BOTTOM)
                    // Likewise, this lets a later backward scroll bring the view back in.
                    isInAnimating = false
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops with the view gone, it is slid back in and both flags are
                // reset to match a view that is showing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.visibility == View.GONE)
                    QMUIViewHelper.slideIn(view, 200, object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            isInAnimating = true
                            isOutAnimating = false
                        }
                    }, true, QMUIDirection.BOTTOM_TO_TOP)
            }
        })
    }
}
