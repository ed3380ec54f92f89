/*
 * Shows a progress dialog on the view when the subscription starts and dismisses it in onComplete.
 * A null view skips both steps.
 */
package com.android.commonlibs.net.rx

import com.android.commonlibs.architecture.BaseContract

/**
 * Description： 描述:封装样式为dialog弹出loading样式。
 *
 */
abstract class DialogSubscriber<T>(private val mBaseView: BaseContract.IBaseView?) : ApiSubscriber<T>() {

    override fun onStart() {
        if (null != mBaseView)
            mBaseView.showProgressDialog()

        // Runs after the dialog is shown, so the offline path's onComplete dismisses it again.
        super.onStart()
    }

    override fun onComplete() {
        if (null != mBaseView)
            mBaseView.dismissProgressDialog()
    }
}
