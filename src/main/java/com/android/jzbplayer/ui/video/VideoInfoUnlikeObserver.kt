/*
 * Runs after a successful unlike request. It clears the liked flag, lowers the local like count by
 * one, and shows the new count on the like button in its unliked look.
 */
package com.android.jzbplayer.ui.video

import android.widget.TextView

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils

class VideoInfoUnlikeObserver(view: BaseContract.IBaseView, private val fragment: VideoInfoFragment) : DialogObserver<Any>(view) {

    override fun onApiSuccess(data: Any?, msg: String) {
        fragment.currentPlayerVideoInfo?.isLike = false
        // The count is changed locally rather than read from the response; for example, 5 becomes
        // 4, and a missing current video throws here.
        fragment.currentPlayerVideoInfo!!.likeConut = fragment.currentPlayerVideoInfo!!.likeConut - 1
        val videoLikeBtn = fragment.view!!.findViewById<TextView>(R.id.videoLikeBtn)
        videoLikeBtn.text = "${fragment.currentPlayerVideoInfo!!.likeConut}"
        UIUtils.setVideoLikeStatus(videoLikeBtn, false)
    }
}
