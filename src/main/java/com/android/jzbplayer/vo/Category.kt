/*
 * A Room table row keyed by id that also supports Java serialization.
 */
package com.android.jzbplayer.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

@Entity
data class Category(@PrimaryKey val id: String, val name: String) : Serializable
