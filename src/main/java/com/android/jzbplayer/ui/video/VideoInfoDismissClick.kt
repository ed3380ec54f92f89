/*
 * Click handler that only dismisses the given dialog.
 */
package com.android.jzbplayer.ui.video

import android.view.View

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class VideoInfoDismissClick(private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
