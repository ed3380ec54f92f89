/*
 * Holds mutable payment settings; the notify URL is built once from the app's base URL when the
 * companion loads.
 */
package com.android.jzbplayer.pay

import com.android.jzbplayer.PlayerApp

class PayConstants {
    companion object {
        var WX_APP_ID = "YOUR_WX_APP_ID"
        var ALI_APPID = "YOUR_ALI_APPID"
        var ALI_NOTIFY_URL = PlayerApp.context.getBaseUrl() + "pay/aliCallBack"
        var ALI_RSA_PRIVATE =
                "YOUR_ALI_RSA_PRIVATE_KEY"
    }


}
