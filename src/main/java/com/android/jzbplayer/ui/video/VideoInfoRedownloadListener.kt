/*
 * Handles the button press in the "download again?" dialog.
 */
package com.android.jzbplayer.ui.video

import com.android.jzbplayer.utils.FileDownloadManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class VideoInfoRedownloadListener(private val fragment: VideoInfoFragment) : (Int, QMUIDialog) -> Unit {

    override fun invoke(index: Int, dialog: QMUIDialog) {
        when (index) {
            // Only index 1 acts; any other index leaves the dialog open and does nothing.
            1 -> {
                // The dialog is closed before the download is queued again for the current video.
                dialog.dismiss()
                FileDownloadManager.redownload(fragment.currentPlayerVideoInfo!!)
                fragment.showToast("成功加入下载队列。")
            }
        }
    }
}
