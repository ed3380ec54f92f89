/*
 * Starts an upgrade check through Beta with both flags false. It then asks the player service for
 * the latest Android version number and compares it with the installed version code.
 */
package com.android.jzbplayer.utils

import android.annotation.SuppressLint
import android.content.Context
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.di.AppInjector
import com.blankj.utilcode.util.AppUtils
import com.tencent.bugly.beta.Beta
import io.reactivex.functions.Consumer

/**
 * 应用更新Manager
 *
 */
object UpdateManager {


    /**
     * 检测版本更新
     */
    @SuppressLint("CheckResult")
    fun checkUpdate(context: Context) {
        Beta.checkUpgrade(false, false)
        AppInjector.playerServiceRx.getAndroidVersion()
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe(Consumer<Resource<Double>> { doubleResource ->
                if (doubleResource.isSuccess()) {
                    // The installed code is an Int compared against the server's Double, so code
                    // 12 is lower than 12.5.
                    if (AppUtils.getAppVersionCode() < doubleResource.data!!) {
                    }
                }
            }, Consumer<Throwable> {  })
    }

}
