package com.android.commonlibs.util

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Countdown of the SMS code button: disabled while it shows the seconds left.
 */
object CountDownUtil {
    private const val SECONDS = 60

    fun startTimer(btn: TextView) {
        // Kept so that onFinish restores the original label.
        val text = btn.text
        btn.isEnabled = false
        object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59500 ms left shows "60s", and anything from 1 to 1000 ms shows "1s".
                btn.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                btn.text = text
                btn.isEnabled = true
            }
        }.start()
    }
}
