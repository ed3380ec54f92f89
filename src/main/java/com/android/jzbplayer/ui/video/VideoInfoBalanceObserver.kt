/*
 * Observes the result of a balance purchase. A successful API response goes straight to the
 * fragment's pay-success handling.
 */
package com.android.jzbplayer.ui.video

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver

class VideoInfoBalanceObserver(private val handler: VideoInfoPayTypeHandler, view: BaseContract.IBaseView) : DialogObserver<Any>(view) {
    /**
     * The payload is ignored, because any success response counts as a completed purchase.
     */
    override fun onApiSuccess(data: Any?, msg: String) {
        handler.fragment.payCallBack.onSuccess()
    }
}
