/*
 * Shows a full-screen loading state on the view at start and restores the content in onComplete. A
 * null view skips both steps.
 */
package com.android.commonlibs.net.rx

import com.android.commonlibs.architecture.BaseContract

/**
 * Description： 描述:封装样式为全屏界面覆盖loading样式。
 *
 */
abstract class ProgressSubscriber<T>(private val mBaseView: BaseContract.IBaseView?) : ApiSubscriber<T>() {

    override fun onStart() {
        if (null != mBaseView)
            mBaseView.showLoading()

        // Runs after showLoading, so the offline path's onComplete switches back to content.
        super.onStart()
    }

    override fun onComplete() {
        if (null != mBaseView)
            mBaseView.showContent()
    }
}
