/*
 * Updates the like button after a successful like request by marking the current video liked,
 * incrementing its count and writing the count and liked style into videoLikeBtn.
 */
package com.android.jzbplayer.ui.video

import android.widget.TextView
import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.utils.UIUtils

class VideoLikeObserver(view: BaseContract.IBaseView, val fragment: VideoInfoFragment) : DialogObserver<Any>(view) {
    override fun onApiSuccess(data: Any?, msg: String) {
        fragment.currentPlayerVideoInfo?.isLike = true
        // Requires a current video and an attached fragment view when the response arrives, since
        // the !! calls throw otherwise.
        fragment.currentPlayerVideoInfo!!.likeConut ++
        fragment.view!!.findViewById<TextView>(R.id.videoLikeBtn).text = fragment.currentPlayerVideoInfo!!.likeConut.toString()
        UIUtils.setVideoLikeStatus(fragment.view!!.findViewById(R.id.videoLikeBtn), true)
    }
}
