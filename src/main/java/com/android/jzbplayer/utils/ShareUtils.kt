/*
 * Fetches the app download link from the player service and opens a share board with it. Only
 * views that are Activities are handled. A progress dialog is shown before the request and
 * dismissed in both the success and error callbacks. A failed resource or a thrown error is shown
 * as a toast.
 */
package com.android.jzbplayer.utils

import android.annotation.SuppressLint
import android.app.Activity
import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.R
import com.android.jzbplayer.di.AppInjector
import com.android.umshare.share.ShareUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.functions.Consumer

/**
 * 分享相关工具类
 *
 */
object ShareUtils {


    /**
     * 获取apk下载地址并分享
     */
    @SuppressLint("CheckResult")
    fun share(view: BaseContract.IBaseView) {
        // The share board is given the view as an Activity, so any other view returns here before
        // a dialog or request starts.
        if (view !is Activity) {
            return
        }
        view.showProgressDialog()
        // The returned Disposable is dropped, which the CheckResult suppression allows.
        AppInjector.playerServiceRx.getAndroidDownload()
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe(Consumer<Resource<String>> { stringResource ->
                view.dismissProgressDialog()
                if (stringResource.isSuccess()) {
                    // The resource data is the link that is shared, along with a fixed title, text
                    // and the logo image.
                    ShareUtil.get().showShareBoard(view, "卟噜夫", "欢迎下载卟噜夫App", stringResource.data, R.mipmap
                        .logo, object : UMShareListener {
                        override fun onStart(share_media: SHARE_MEDIA) {

                        }

                        override fun onResult(share_media: SHARE_MEDIA) {

                        }

                        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

                        }

                        override fun onCancel(share_media: SHARE_MEDIA) {

                        }
                    })
                } else {
                    view.showToast(stringResource.message)
                }
            }, Consumer<Throwable> { throwable ->
                view.dismissProgressDialog()
                view.showToast(throwable.message)
            })
    }

}
