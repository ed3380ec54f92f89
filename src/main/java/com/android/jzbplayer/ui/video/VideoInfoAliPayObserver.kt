/*
 * Takes the server's Alipay order parameters for a video purchase and starts an Alipay payment
 * with them. The payment result goes to the fragment's pay callback.
 */
package com.android.jzbplayer.ui.video

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.pay.alipay.AliPay
import com.android.jzbplayer.vo.AliPayParams

class VideoInfoAliPayObserver(private val handler: VideoInfoPayTypeHandler, view: BaseContract.IBaseView) : DialogObserver<AliPayParams>(view) {
    override fun onApiSuccess(data: AliPayParams?, msg: String) {
        // A null payload starts no payment, so the pay callback gets no result.
        data?.let {
            // The order subject is built from the same amount that is being paid.
            AliPay(handler.fragment._mActivity).payV2(it.money, "充值${it.money}元", it.orderId, it.callBack, handler.fragment.payCallBack)
        }
    }
}
