/*
 * Reacts to a successful report upload by showing a success toast on the fragment held by the
 * submitting action.
 */
package com.android.jzbplayer.ui.video

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.livedata.DialogObserver

class ReportObserver(view: BaseContract.IBaseView, val action: ReportSubmitAction, val content: String) : DialogObserver<Any>(view) {
    override fun onApiSuccess(data: Any?, msg: String) {
        action.fragment.showToast("上传成功")
    }
}
