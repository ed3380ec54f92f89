package com.android.commonlibs.net.livedata

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status

/**
 * ApiObserver that covers the view with its loading state while the resource is loading.
 */
abstract class ProgressObserver<T>(private val view: BaseContract.IBaseView) : ApiObserver<T>() {

    override fun onChanged(t: Resource<T>?) {
        // A null resource, like any non-loading state, shows the content before ApiObserver
        // handles it.
        if (t?.status == Status.LOADING) view.showLoading() else view.showContent()
        super.onChanged(t)
    }
}
