/*
 * Maps one stored user row to a Room entity with a single string key.
 */
package com.android.jzbplayer.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Room stores this in table "User"; id is the primary key, so inserting a duplicate id collides.
 * Unlike UpUser, gender and money are strings here.
 */
@Entity(tableName = "User")
data class User(
        @PrimaryKey
        val id: String,
        val birthday: String,
        val createDate: String,
        val fans: Int,
        val follow: Int,
        val gender: String,
        val img: String,
        val lastModifieDate: String,
        val lastUpdateDate: String,
        val money: String,
        val name: String,
        val phone: String,
        val signature: String,
        val wxOpenId: String
)
