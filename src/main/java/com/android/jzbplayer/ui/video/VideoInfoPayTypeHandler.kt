/*
 * Sends the pay type chosen in the dialog to the matching purchase request for the current video.
 * Each request is observed with the observer for that pay type.
 */
package com.android.jzbplayer.ui.video

import com.android.jzbplayer.pay.PayType

/**
 * The fragment is public so the observers can reach its activity and pay callback through this
 * handler.
 */
class VideoInfoPayTypeHandler(val fragment: VideoInfoFragment) : (PayType) -> Unit {

    override fun invoke(payType: PayType) {
        when (payType) {
            // Each request uses the current video's id, so a null current video throws; the
            // observation is tied to the fragment's lifecycle.
            PayType.ALIPAY -> fragment.viewModel.aliBuy(fragment.currentPlayerVideoInfo!!.id).observe(fragment, VideoInfoAliPayObserver(this, fragment))
            PayType.WECHAT -> fragment.viewModel.wechatBuy(fragment.currentPlayerVideoInfo!!.id).observe(fragment, VideoInfoWxPayObserver(this, fragment))
            PayType.BALANCE -> fragment.viewModel.balanceBuy(fragment.currentPlayerVideoInfo!!.id).observe(fragment, VideoInfoBalanceObserver(this, fragment))
        }
    }
}
