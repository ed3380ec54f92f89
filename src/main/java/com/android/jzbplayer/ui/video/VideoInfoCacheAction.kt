/*
 * Handles the cache action for the video that is playing. If the video is not cached yet, a
 * download is queued. If it is already cached, a dialog asks whether to download it again, and
 * VideoInfoRedownloadListener handles the answer.
 */
package com.android.jzbplayer.ui.video

import com.android.jzbplayer.utils.FileDownloadManager
import com.android.jzbplayer.view.dialog.MessageDialog

class VideoInfoCacheAction(private val fragment: VideoInfoFragment) : (Boolean) -> Unit {

    override fun invoke(isCache: Boolean) {
        if (!isCache) {
            // Requires a current video, because a null one throws here.
            val videoInfo = fragment.currentPlayerVideoInfo!!
            // A video with no drama id downloads on its own.
            if (videoInfo.dramaId.isNullOrEmpty()) {
                FileDownloadManager.startDownload(videoInfo)
                fragment.showToast("成功加入下载队列。")
            } else {
                // An episode is queued only once the fragment's drama info has loaded; otherwise
                // nothing is queued and no toast appears.
                if (fragment.dramaInfo != null) {
                    FileDownloadManager.startDownload(videoInfo, fragment.dramaInfo)
                    fragment.showToast("成功加入下载队列。")
                }
            }
        } else {
            MessageDialog(fragment._mActivity).setMessage("该文件已下载，是否重新下载")
                    .bindListener(VideoInfoRedownloadListener(fragment))
                    .show()
        }
    }
}
