package com.android.commonlibs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * Skip button of the launch screen: counts [seconds] down once started; the OnCancelListener runs
 * once, when the count ends or cancel() is called.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface OnCancelListener {
        fun cancel()
    }

    private var listener: OnCancelListener? = null
    private var seconds = 3
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // With the default 3 the label counts 3, 2, 1 a second apart, and cancel runs a second
            // after 1.
            if (seconds <= 0) {
                cancel()
            } else {
                text = "跳过 $seconds"
                seconds--
                postDelayed(this, 1000)
            }
        }
    }

    init {
        gravity = Gravity.CENTER
    }

    fun setOnCancelListener(listener: OnCancelListener) {
        this.listener = listener
    }

    fun start() {
        running = true
        tick.run()
    }

    fun cancel() {
        removeCallbacks(tick)
        // running makes the listener fire only once, and cancel() before start() calls nothing.
        if (running) {
            running = false
            listener?.cancel()
        }
    }
}
