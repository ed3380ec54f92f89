/*
 * Receives the final outcome of a video purchase from any pay method.
 */
package com.android.jzbplayer.ui.video

import com.android.jzbplayer.pay.PayCallback

class VideoInfoPayCallback(private val fragment: VideoInfoFragment) : PayCallback {
    override fun onSuccess() {
        // Success only reaches the activity when the host is a VideoDetailActivity; otherwise it
        // is silently dropped.
        if (fragment._mActivity is VideoDetailActivity) {
            (fragment._mActivity as VideoDetailActivity).videoBuySuccess()
        }
    }

    override fun onFailure(message: String) {
        // Failures show the message as a toast.
        fragment.showToast(message)
    }
}
