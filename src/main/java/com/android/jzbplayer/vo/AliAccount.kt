/*
 * Immutable account record with number, id, name and user id; Serializable, so it can pass through
 * Java serialization.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

data class AliAccount(
        /**
         * 账号编号
         */
        val accountNo :String,
        /**
         * 账号id
         */
        val id :String ,
        /**
         * 账号名
         */
        val name :String ,
        /**
         * 用户id
         */
        val userId :String

):Serializable
