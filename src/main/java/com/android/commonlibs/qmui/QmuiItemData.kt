/*
 * One icon popup row holds a label, an icon, and an optional color resource, where 0 means none.
 */
package com.android.commonlibs.qmui

import android.support.annotation.ColorRes

data class QmuiItemData(
    val name :String,
    val iconRes :Int,
    @ColorRes
    val textColor :Int = 0

)
