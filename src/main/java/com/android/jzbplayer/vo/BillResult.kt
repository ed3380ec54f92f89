package com.android.jzbplayer.vo

/**
 *  账单返回type
 */
data class BillResult(val date: String,
                      val logs : List<BillList>)
