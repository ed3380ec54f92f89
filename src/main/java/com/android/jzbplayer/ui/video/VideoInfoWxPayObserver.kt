/*
 * Takes the server's WeChat payment parameters for a video purchase and starts the WeChat payment
 * with them. The result goes to the fragment's pay callback.
 */
package com.android.jzbplayer.ui.video

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.pay.wxpay.WxPay
import com.android.jzbplayer.vo.WxChatPayParams

class VideoInfoWxPayObserver(private val handler: VideoInfoPayTypeHandler, view: BaseContract.IBaseView) : DialogObserver<WxChatPayParams>(view) {
    override fun onApiSuccess(data: WxChatPayParams?, msg: String) {
        // A null payload starts no payment, so the pay callback gets no result.
        data?.let {
            WxPay.pay(handler.fragment._mActivity, it, handler.fragment.payCallBack)
        }
    }
}
