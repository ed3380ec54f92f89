/*
 * Runs after a successful collect request. It marks the current video as collected and switches
 * the collect button to its collected look.
 */
package com.android.jzbplayer.ui.video

import android.widget.TextView

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils

class VideoInfoCollectObserver(view: BaseContract.IBaseView, private val fragment: VideoInfoFragment) : DialogObserver<Any>(view) {
    override fun onApiSuccess(data: Any?, msg: String) {
        // The safe call skips the flag when there is no current video, but the button is still
        // updated.
        fragment.currentPlayerVideoInfo?.isCollection = true
        // Requires the fragment's view to still exist when the response arrives; otherwise the
        // non-null assertion throws.
        val videoCollectBtn = fragment.view!!
                .findViewById<TextView>(R.id.videoCollectBtn)
        UIUtils.setVideoCollectStatus(videoCollectBtn, true)
    }
}
