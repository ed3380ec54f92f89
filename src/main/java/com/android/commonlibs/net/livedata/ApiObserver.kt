/*
 * Turns Resource updates from LiveData into callbacks: null and LOADING values are skipped,
 * successful results go to onApiSuccess, and any other status becomes an ApiErrorException for
 * onApiError, which does nothing unless overridden.
 */
package com.android.commonlibs.net.livedata

import android.arch.lifecycle.Observer

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status

abstract class ApiObserver<Data> : Observer<Resource<Data>> {

    override fun onChanged(t: Resource<Data>?) {
        if (t == null || t.status === Status.LOADING) {
            // ignore, 为空或正在加载中
        } else {
            if (t.isSuccess()) {
                onApiSuccess(t.data, t.message)
            } else {
                onApiError(ApiErrorException(t.code, t.message))
            }

        }


    }

    protected abstract fun onApiSuccess(data: Data?, msg : String)


    protected open fun onApiError(apiError: ApiErrorException) {
    }
}
