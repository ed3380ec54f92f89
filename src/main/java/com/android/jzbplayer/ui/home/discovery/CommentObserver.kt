/*
 * Handles the result of posting a comment in DiscoveryDetailActivity. On success it shows a toast,
 * clears and closes the comment dialog, and puts the new comment at the top of the list.
 */
package com.android.jzbplayer.ui.home.discovery

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.vo.CommentItem

class CommentObserver(private val view: BaseContract.IBaseView, private val activity: DiscoveryDetailActivity) : DialogObserver<CommentItem>(view) {

    override fun onApiSuccess(data: CommentItem?, msg: String) {
        view.showToast("评论成功")
        activity.commentDialog.setInputContent("")
        activity.commentDialog.dismiss()
        // A null result still closes the dialog but adds nothing, and position 0 places the new
        // comment first.
        data?.let { activity.pageRecyclerView.appendItem(it, 0) }
        // Returns the view to its content state once the request finishes.
        view.showContent()
    }
}
