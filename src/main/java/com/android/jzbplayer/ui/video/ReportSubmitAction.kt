/*
 * Serves as the report dialog's submit callback: empty text only shows a prompt, otherwise the
 * dialog closes and a report for the currently playing video is sent and observed by
 * ReportObserver.
 */
package com.android.jzbplayer.ui.video

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class ReportSubmitAction(val fragment: VideoInfoFragment) : (String, QMUIDialog) -> Unit{
    override fun invoke(content: String, dialog: QMUIDialog) {
        if (content.isEmpty()) {
            fragment.showToast("请输入举报内容")
            return
        }
        dialog.dismiss()
        fragment.currentPlayerVideoInfo?.let {
                    fragment.viewModel.report(it.id, content = content).observe(fragment, ReportObserver(fragment, this, content))
        }
    }
}
