/*
 * Click handler for the WeChat option in the payment-choice dialog. It reports the WeChat pay type
 * to the callback, then dismisses the dialog.
 */
package com.android.jzbplayer.ui.video

import android.view.View

import com.android.jzbplayer.pay.PayType
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class VideoInfoWechatClick(private val callback: (PayType) -> Unit, private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback(PayType.WECHAT)
        dialog.dismiss()
    }
}
