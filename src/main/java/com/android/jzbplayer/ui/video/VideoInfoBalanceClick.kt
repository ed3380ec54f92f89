/*
 * Click handler for the balance option in the payment-choice dialog. It reports the balance pay
 * type to the callback first, then dismisses the dialog.
 */
package com.android.jzbplayer.ui.video

import android.view.View

import com.android.jzbplayer.pay.PayType
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class VideoInfoBalanceClick(private val callback: (PayType) -> Unit, private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback(PayType.BALANCE)
        dialog.dismiss()
    }
}
