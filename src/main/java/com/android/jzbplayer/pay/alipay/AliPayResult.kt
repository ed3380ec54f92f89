/*
 * Wraps a payment result map by reading its resultStatus, result and memo entries. A null map or a
 * missing key leaves the matching field null.
 */
package com.android.jzbplayer.pay.alipay

class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
