/*
 * When the like request succeeds, marks the item liked, adds one to its count and writes the new
 * count into the detail activity's text and like button. Only the success path is overridden, and
 * the response data is ignored.
 */
package com.android.jzbplayer.ui.home.discovery

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.DiscoveryItem
import kotlinx.android.synthetic.main.discovery_detail_activity.*

class LikeObserver(private val item: DiscoveryItem, view: BaseContract.IBaseView, private val activity: DiscoveryDetailActivity) : DialogObserver<Any>(view) {

    override fun onApiSuccess(data: Any?, msg: String) {
        item.isLike = true
        item.like++
        activity.likeNumText.text = "${item.like}赞"
        UIUtils.setDiscoveryLikeStatus(activity.likeBtn, true)
    }
}
