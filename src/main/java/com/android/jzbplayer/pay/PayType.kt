/*
 * Payment methods, each carrying an integer code from 1 to 3.
 */
package com.android.jzbplayer.pay

enum class PayType(val value: Int){
    WECHAT(1),
    ALIPAY(2),
    BALANCE(3)
}
