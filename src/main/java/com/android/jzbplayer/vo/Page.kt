/*
 * Carries one page of items plus its index, size, totals and first/last flags.
 */
package com.android.jzbplayer.vo

data class Page<Item>(
        val last: Boolean,
        val totalPages: Int,
        val totalElements: Int,
        val number: Int,
        val size: Int,
        val first: Boolean,
        val numberOfElements: Int,
        val content: List<Item>
)
