/*
 * Function object that, given a RequestLog, opens FragmentContainerActivity on the REQUEST_LOG
 * page, with that log packed into its arguments bundle.
 */
package com.android.jzbplayer.ui.common

import com.android.commonlibs.net.log.RequestLog
import com.android.commonlibs.net.log.RequestLogResultFragment

class RequestLogOpener(
    private val activity: BasePlayerActivity
) : (RequestLog) -> Unit {
    override fun invoke(requestLog: RequestLog) {
        FragmentContainerActivity.start(
            activity,
            FragmentPage.REQUEST_LOG,
            RequestLogResultFragment.buildBundle(requestLog)
        )
    }
}
