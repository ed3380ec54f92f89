/*
 * Sends a WeChat Pay request built from server-supplied order parameters and later passes the
 * returned code to the caller. pay stores the callback in a field shared by the singleton, then
 * sends the request. onRes, called afterwards, reports to that stored callback.
 */
package com.android.jzbplayer.pay.wxpay

import android.content.Context

import com.android.jzbplayer.pay.PayCallback
import com.android.jzbplayer.pay.PayConstants
import com.android.jzbplayer.vo.WxChatPayParams
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付
 */
object WxPay {

    /**
     * Holds only the latest callback; each pay call replaces it.
     */
    private var mWxCallBack: PayCallback? = null

    fun pay(context: Context, data: WxChatPayParams, payCallback: PayCallback) {
        mWxCallBack = payCallback

        // Sets the shared app id first, because the API is created and registered with that same
        // value.
        PayConstants.WX_APP_ID = data.appId
        val req = PayReq()
        req.appId = data.appId
        req.partnerId = data.partnerId
        req.prepayId = data.prepayId
        req.packageValue = data.packageValue
        req.nonceStr = data.nonceStr
        req.timeStamp = data.timeStamp
        req.sign = data.sign
        val msgApi = WXAPIFactory.createWXAPI(context, PayConstants.WX_APP_ID)
        msgApi.registerApp(PayConstants.WX_APP_ID)
        msgApi.sendReq(req)
    }

    fun onRes(code: Int) {
        mWxCallBack?.let {
            // Only 0 counts as success; every other code fails with a fixed message.
            if (code == 0) {
                mWxCallBack?.onSuccess()
            } else {
                mWxCallBack?.onFailure("支付失败")
            }
        }
    }
}
