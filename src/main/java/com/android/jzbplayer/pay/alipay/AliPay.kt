/*
 * Runs Alipay payments and reports the outcome to a PayCallback. Both overloads pass an order
 * string to a lazily created PayTask on a background dispatcher, wrap the returned map in
 * AliPayResult, and turn its resultStatus into a callback on the main thread. The first overload
 * builds and signs that string itself from PayConstants.
 */
package com.android.jzbplayer.pay.alipay

import android.app.Activity
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.android.jzbplayer.pay.PayCallback
import com.android.jzbplayer.pay.PayConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AliPay constructor(val activity: Activity) {
    /**
     * Created on the first payment and reused by both overloads.
     */
    private val mPayTask: PayTask by lazy {
        PayTask(activity)
    }

    /**
     * Builds the order parameters, signs them with ALI_RSA_PRIVATE using the key type from isRsa2,
     * and joins parameters and signature with & before paying.
     */
    fun payV2(total_amount : String, content : String, order_trade_no: String,
              notify_url: String, callBack: PayCallback){
        val hashMap = OrderInfoUtil2_0.buildOrderParamMap(PayConstants.ALI_APPID,
                total_amount, content, order_trade_no,
                notify_url, isRsa2())
        val orderParam = OrderInfoUtil2_0.buildOrderParam(hashMap)

        val sign = OrderInfoUtil2_0.getSign(hashMap, PayConstants.ALI_RSA_PRIVATE, isRsa2())
        val orderInfo = "$orderParam&$sign"

        // PayTask.payV2 blocks, so it runs on Default while the launch stays on Main for the
        // callback.
        GlobalScope.launch(Dispatchers.Main) {
            val map = withContext(Dispatchers.Default){
                mPayTask.payV2(orderInfo, true)
            }
            val aliPayResult = AliPayResult(map)
            val resultStatus = aliPayResult.resultStatus
            Log.e("payResult", aliPayResult.toString())
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus != null) {
                // Only 9000 calls onSuccess; 8000 and 6004 report a pending message as failure,
                // and any other or null status calls neither callback.
                when (resultStatus) {
                    "8000" -> callBack.onFailure("支付结果处理中...")
                    "4000" -> callBack.onFailure("订单支付失败")
                    "6001" -> callBack.onFailure("支付被取消")
                    "6002" -> callBack.onFailure("网络未连接")
                    "6004" -> callBack.onFailure("支付结果处理中...")
                    "9000" -> callBack.onSuccess()
                }
            }

        }
    }

    /**
     * Takes an order string that is already built and signed, so no local signing happens.
     */
    fun payV2(orderInfo : String, callBack: PayCallback){
        GlobalScope.launch(Dispatchers.Main) {
            val map = withContext(Dispatchers.Default){
                mPayTask.payV2(orderInfo, true)
            }
            val aliPayResult = AliPayResult(map)
            val resultStatus = aliPayResult.resultStatus
            Log.e("payResult", aliPayResult.toString())
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus != null) {
                when (resultStatus) {
                    "8000" -> callBack.onFailure("支付结果处理中...")
                    "4000" -> callBack.onFailure("订单支付失败")
                    "6001" -> callBack.onFailure("支付被取消")
                    "6002" -> callBack.onFailure("网络未连接")
                    "6004" -> callBack.onFailure("支付结果处理中...")
                    "9000" -> callBack.onSuccess()
                }
            }
        }
    }


    /**
     * Chooses the signature type by key length: a key over 1024 characters passes true as the RSA2
     * flag, otherwise false.
     */
    private fun isRsa2() : Boolean{
        return PayConstants.ALI_RSA_PRIVATE.length > 1024
    }
}
