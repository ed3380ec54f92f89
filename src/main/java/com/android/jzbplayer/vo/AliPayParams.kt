/*
 * Immutable payment parameters; money stays a String, exactly as supplied.
 */
package com.android.jzbplayer.vo

data class AliPayParams(
    val callBack : String,
     val money :String ,
     val orderId :String
)
