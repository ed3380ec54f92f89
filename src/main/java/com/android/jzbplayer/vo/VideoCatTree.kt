/*
 * Recursive category tree whose nodes carry a value, name and children.
 */
package com.android.jzbplayer.vo

import com.bigkoo.pickerview.model.IPickerViewData

data class VideoCatTree (val value: String, val name: String, val children: MutableList<VideoCatTree>): IPickerViewData {

    /**
     * The picker shows each node's name.
     */
    override fun getPickerViewText() = name
}
