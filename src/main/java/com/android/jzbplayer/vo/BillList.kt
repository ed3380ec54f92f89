package com.android.jzbplayer.vo

/**
 *  全局账单返回item类
 */
data class BillList (
    val amount: String,
    val createDate: String,
    val id: String,
    val title: String,
    val userId: String
)
