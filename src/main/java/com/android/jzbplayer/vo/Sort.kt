/*
 * Sort descriptor: direction and nullHandling as strings, ascending and descending as separate
 * flags.
 */
package com.android.jzbplayer.vo

data class Sort(
        val direction: String,
        val property: String,
        val ignoreCase: Boolean,
        val nullHandling: String,
        val ascending: Boolean,
        val descending: Boolean)
