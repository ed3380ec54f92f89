/*
 * Maps each gender code to its display name by a linear search over the entries.
 */
package com.android.jzbplayer.vo

enum class Gender(val nameStr: String, var value: String) {
    MAN("男", "1"),
    WOMAN("女", "2");

    companion object {
        fun getNameByValue(value: String): String {
            val g = values().firstOrNull { gender ->
                gender.value == value
            }
            // An unknown code, such as "3", gives an empty string instead of null.
            return g?.nameStr ?: ""
        }
    }
}
