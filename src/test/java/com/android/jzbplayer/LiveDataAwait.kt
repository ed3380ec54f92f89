package com.android.jzbplayer

import android.arch.lifecycle.LiveData
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Observes for good and idles the main looper until [done] holds for the latest value (5 s at most). */
fun <T> LiveData<T>.awaitUntil(done: (T?) -> Boolean): T? {
    var value: T? = null
    var seen = false
    // Each call adds an observer that is never removed.
    observeForever { value = it; seen = true }
    val end = System.currentTimeMillis() + 5000
    // done is only asked once a value has arrived, so a LiveData that never emits fails after 5 s.
    while (!(seen && done(value)) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    check(seen && done(value)) { "timed out, last value: $value" }
    return value
}
