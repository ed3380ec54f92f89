/*
 * Builds and signs the parameter string for an app payment order. buildOrderParamMap assembles the
 * fixed request fields. buildOrderParam URL-encodes a map into a query string. getSign signs a map
 * with an RSA private key and returns a sign pair.
 */
package com.android.jzbplayer.pay.alipay

import android.util.Base64
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 支付宝订单参数的构造与签名（app支付 alipay.trade.app.pay）
 */
object OrderInfoUtil2_0 {

    /**
     * biz_content is a JSON string built by interpolation, with a 30-minute timeout. timestamp is
     * the current device time. rsa2 picks the sign_type label; getSign should receive the same
     * flag so the algorithm matches.
     */
    fun buildOrderParamMap(appId: String, totalAmount: String, subject: String, outTradeNo: String,
                           notifyUrl: String, rsa2: Boolean): Map<String, String> = mapOf(
            "app_id" to appId,
            "biz_content" to "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\"," +
                    "\"total_amount\":\"$totalAmount\",\"subject\":\"$subject\",\"out_trade_no\":\"$outTradeNo\"}",
            "charset" to "utf-8",
            "method" to "alipay.trade.app.pay",
            "notify_url" to notifyUrl,
            "sign_type" to if (rsa2) "RSA2" else "RSA",
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
            "version" to "1.0")

    /**
     * Values are URL-encoded but keys are not. Pairs follow the map's own key order, which for a
     * mapOf result is insertion order.
     */
    fun buildOrderParam(map: Map<String, String>): String =
            map.keys.joinToString("&") { "$it=" + URLEncoder.encode(map[it], "UTF-8") }

    /**
     * 对按key排序的参数签名，返回 sign=... 键值对
     */
    fun getSign(map: Map<String, String>, rsaKey: String, rsa2: Boolean): String {
        // The content to sign uses keys sorted by name and raw, unencoded values. For example, the
        // map {b=2, a=1} signs "a=1&b=2".
        val content = map.keys.sorted().joinToString("&") { "$it=${map[it]}" }
        val sign = try {
            // rsaKey must be a Base64 PKCS#8 private key. rsa2 selects SHA256WithRSA, otherwise
            // SHA1WithRSA. The signature is Base64-encoded without line breaks.
            val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)))
            Signature.getInstance(if (rsa2) "SHA256WithRSA" else "SHA1WithRSA").run {
                initSign(key)
                update(content.toByteArray(Charsets.UTF_8))
                Base64.encodeToString(sign(), Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            // On any exception, such as a malformed key, the stack trace is printed and the result
            // is "sign=" with an empty value.
            e.printStackTrace()
            ""
        }
        return "sign=" + URLEncoder.encode(sign, "UTF-8")
    }
}
