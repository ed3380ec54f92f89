package com.android.commonlibs.net.livedata

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status

/**
 * ApiObserver that shows the view's progress dialog while the resource is loading.
 */
abstract class DialogObserver<T>(private val view: BaseContract.IBaseView) : ApiObserver<T>() {

    override fun onChanged(t: Resource<T>?) {
        // A null resource, like any non-loading state, dismisses the dialog before ApiObserver
        // handles it.
        if (t?.status == Status.LOADING) view.showProgressDialog() else view.dismissProgressDialog()
        super.onChanged(t)
    }
}
