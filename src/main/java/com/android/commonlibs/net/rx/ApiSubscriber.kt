/*
 * Consumes a Flowable of Resource values and sends each item either to the subclass's success
 * handler or to API-error handling. onStart checks connectivity first, onNext splits on isSuccess,
 * and failures go to ApiErrorHandle. Error paths end in onComplete, which subclasses override to
 * clear their loading UI.
 */
package com.android.commonlibs.net.rx

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.ApiErrorHandle
import com.android.commonlibs.net.resource.Resource
import com.blankj.utilcode.util.NetworkUtils
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Description： 描述:RxJava的Subscriber的封装，实现自定义onStart，onNext，onError， onComplete。
 */
abstract class ApiSubscriber<T> : DisposableSubscriber<Resource<T>>() {

    override fun onStart() {
        super.onStart()
        // When offline, reports error code 500, runs onComplete so loading UI is cleared, then
        // disposes so no items arrive.
        if (!NetworkUtils.isConnected()) {
            ApiErrorHandle.handleApiError(ApiErrorException(500))
            onComplete()
            dispose()
        }
    }

    override fun onNext(tResult: Resource<T>) {
        try {
            if (tResult.isSuccess()) {
                onApiSuccess(tResult.data, tResult.message)
            } else {
                // A non-zero code becomes an exception carrying the server's code and message.
                onApiError(ApiErrorException(tResult.code, tResult.message))
            }
        } catch (e: Exception) {
            // Exceptions thrown by onApiSuccess or onApiError are caught here rather than reaching
            // onError.
            ApiErrorHandle.handleError(e)
            onComplete()
        }

    }

    override fun onError(e: Throwable) {

        ApiErrorHandle.handleError(e)

        // 必须调用
        onComplete()
    }

    override fun onComplete() {

    }

    protected open fun onApiError(apiError: ApiErrorException) {
        ApiErrorHandle.handleApiError(apiError)
    }

    /**
     * Data may be null even on success.
     */
    protected abstract fun onApiSuccess(data: T?, msg: String)
}
