/*
 * Base application that creates a delegate when the base context is attached, forwards onCreate
 * and onTerminate to it, and publishes itself as the static context once onCreate runs. It
 * installs a global RxJava error hook that only logs, and it forces the font scale back to the
 * default whenever resources are read. Subclasses supply the base URL, request handler and API
 * error callback, which the networking code reads through context, so none of it may run before
 * onCreate.
 */
package com.android.commonlibs.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import com.android.commonlibs.common.LogKw
import com.android.commonlibs.net.ApiErrorCallback
import com.android.commonlibs.net.RequestHandler

import io.reactivex.plugins.RxJavaPlugins

/**
 * Application基类，里面做了一些全局初始化的事情
 * 注意：一定要将此类名和 AndroidManifest中一致
 */
abstract class BaseApplication : Application() {
    /**
     * Created in attachBaseContext, which runs before onCreate, so the later safe calls reach it.
     */
    private var mAppDelegate: AppDelegateImpl? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (mAppDelegate == null)
            mAppDelegate = AppDelegateImpl()
        mAppDelegate?.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Because context is lateinit, reading it before this assignment throws
        // UninitializedPropertyAccessException.
        context = this
        mAppDelegate?.onCreate(this)
        // io.reactivex  Retrofit 全局捕捉错误
        RxJavaPlugins.setErrorHandler {
            e ->  LogKw.d("onRxJavaErrorHandler ---->: $e")
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        mAppDelegate?.onTerminate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (newConfig?.fontScale != 1f) {//non-default font size
            resources //getResources() resets the font scale to default
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // For example, a system font scale of 1.3 takes this branch, and the configuration is
        // replaced by a default one whose fontScale is 1, so text ignores the system setting.
        if (res.configuration.fontScale != 1f) {//non-default font size
            val newConfig = Configuration()
            newConfig.setToDefaults()//set default configuration
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    /**
     * 返回基础url
     */
    abstract fun getBaseUrl(): String

    /**
     * 获取RequestHandler  用于统一配置请求头信息等操作
     */
    abstract fun getRequestHandler(): RequestHandler

    /**
     * Api异常错误回调
     */
    abstract fun getApiErrorCallback(): ApiErrorCallback

    companion object {
        /**
         * Lets Java callers use BaseApplication.getContext(), while the private setter keeps
         * assignment inside this class.
         */
        @JvmStatic
        lateinit var context: BaseApplication
            private set
    }
}
