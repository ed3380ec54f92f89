/*
 * Room table storing one search keyword per row.
 */
package com.android.jzbplayer.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.io.Serializable

/**
 * id defaults to 0, which Room's autoGenerate treats as unset and replaces on insert.
 */
@Entity(tableName = "SearchHistory")
data class SearchHistory(@PrimaryKey(autoGenerate = true)
                         val id: Int = 0,
                         val keyword: String) : Serializable {
    override fun toString(): String {
        return "SearchHistory(id=$id, keyword='$keyword')"
    }
}
