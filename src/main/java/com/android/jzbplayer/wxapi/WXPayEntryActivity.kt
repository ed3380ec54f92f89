/*
 * Receives callbacks from the WeChat open SDK. Each incoming intent is handed to an IWXAPI created
 * with the app id, which calls back onReq or onResp on this activity. Payment responses pass their
 * error code to WxPay.onRes, and the activity finishes after any response, whatever its type.
 */
package com.android.jzbplayer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.jzbplayer.pay.PayConstants
import com.android.jzbplayer.pay.wxpay.WxPay
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, PayConstants.WX_APP_ID)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the redelivered intent before that intent is
        // handled again.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPay.onRes(resp.errCode)
        }
        finish()
    }
}
