/*
 * Runs after a successful uncollect request. It clears the collected flag on the current video and
 * switches the collect button back to its uncollected look.
 */
package com.android.jzbplayer.ui.video

import android.widget.TextView

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils

class VideoInfoUncollectObserver(view: BaseContract.IBaseView, private val fragment: VideoInfoFragment) : DialogObserver<Any>(view) {
    override fun onApiSuccess(data: Any?, msg: String) {
        // The safe call skips the flag when there is no current video, but the button is still
        // updated.
        fragment.currentPlayerVideoInfo?.isCollection = false
        // Requires the fragment's view to still exist when the response arrives; otherwise the
        // non-null assertion throws.
        val videoCollectBtn = fragment.view!!
                .findViewById<TextView>(R.id.videoCollectBtn)
        UIUtils.setVideoCollectStatus(videoCollectBtn, false)
    }
}
