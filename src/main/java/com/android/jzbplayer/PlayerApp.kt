/*
 * Sets up the application's process-wide services when the app starts, and supplies the network
 * layer's request, error and base-URL hooks through overrides of BaseApplication. Setup runs only
 * in the main process: the static context comes first, then dependency injection and utilities,
 * and then the refresh-layout defaults, the live-video SDK, the file downloader, crash reporting
 * and sharing keys. Outgoing form requests get the user token put in front of their fields. API
 * errors either send the user back to login or show a toast, and the base URL comes from
 * preferences, with a fixed default.
 */
package com.android.jzbplayer

import android.arch.lifecycle.ViewModelProvider
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.common.showToast
import com.android.commonlibs.core.ActivityManager
import com.android.commonlibs.core.BaseApplication
import com.android.commonlibs.net.ApiErrorCallback
import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.RequestHandler
import com.android.commonlibs.widget.pulltorefresh.WWLoadingViewForSrl
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.txliteav.common.utils.TCHttpEngine
import com.android.jzbplayer.txliteav.config.TCConfigManager
import com.android.jzbplayer.txliteav.login.TCUserMgr
import com.android.jzbplayer.ui.login.LoginActivity
import com.android.jzbplayer.utils.AppConfig
import com.android.jzbplayer.utils.BuglyHelper
import com.android.jzbplayer.utils.UserHelper
import com.android.umshare.share.ShareInterface
import com.android.umshare.share.ShareKey
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadMonitor
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.rtmp.TXLiveBase
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

class PlayerApp : BaseApplication() {

    /**
     * Assigned only in the main process during onCreate, so in any other process reading it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @JvmStatic
        lateinit var context: PlayerApp
            private set
    }

    /**
     * Stays unset until dependency injection fills it, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate() {
        super.onCreate()
        // Secondary processes skip all of the setup below, so none of these SDKs are initialised
        // there.
        if (ProcessUtils.isMainProcess()) {
            // Assigned before the init calls so the static accessor is already usable while they
            // run.
            context = this
            AppInjector.init(this)
            Utils.init(this)
            initRefreshLayout()
            initLiteAvsdk()
            initFileDownload()
            initBugly()
            share()
        }
    }

    /**
     * Downloads use 15-second connect and read timeouts, save under the app's video download path
     * by default, and log every lifecycle event through a global monitor.
     */
    private fun initFileDownload() {
        FileDownloadLog.NEED_LOG = true
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(
                        FileDownloadUrlConnection.Creator(
                                FileDownloadUrlConnection.Configuration()
                                        .connectTimeout(15000) // set connection timeout.
                                        .readTimeout(15000) // set read timeout.
                        ))
                .commit()
        FileDownloadUtils.setDefaultSaveRootPath(AppConfig.videoDownloadPath())
        // The monitor only logs, at error level, and does not change how any task runs.
        FileDownloadMonitor.setGlobalMonitor(object : FileDownloadMonitor.IMonitor {
            override fun onRequestStart(count: Int, serial: Boolean, lis: FileDownloadListener?) {
                LogKw.e("onRequestStart: code --> $count, serial--> $serial, lis --> $lis")
            }

            override fun onRequestStart(task: BaseDownloadTask?) {
                LogKw.e("onRequestStart: task --> $task")
            }

            override fun onTaskOver(task: BaseDownloadTask?) {
                LogKw.e("onTaskOver: task --> $task")
            }

            override fun onTaskStarted(task: BaseDownloadTask?) {
                LogKw.e("onTaskStarted: task --> $task")
            }

            override fun onTaskBegin(task: BaseDownloadTask?) {
                LogKw.e("onTaskBegin: task --> $task")
            }
        })
    }

    /**
     * Reads each sharing platform's id and secret from string resources into one ShareKey and
     * hands it to ShareInterface.
     */
    private fun share() {
        val key = ShareKey.Builder()
                .qqKey(BaseApplication.context.resources.getString(R.string.qq_app_id))
                .qqSecret(BaseApplication.context.resources.getString(R.string.qq_app_key))
                .wxKey(BaseApplication.context.resources.getString(R.string.wx_app_id))
                .wxSecret(BaseApplication.context.resources.getString(R.string.wx_app_secret))
                .sinaKey(BaseApplication.context.resources.getString(R.string.sina_appkey))
                .sinaSecret(BaseApplication.context.resources.getString(R.string.sina_secret))
                .build()
        ShareInterface.init(this, key)
    }


    private fun initBugly() {
        BuglyHelper.initBugly(this)
    }

    /**
     * The licence is set before logging is configured; the config and user managers then receive
     * the application context rather than this instance.
     */
    private fun initLiteAvsdk() {
        TXLiveBase.getInstance().setLicence(this, getString(R.string.liteavsdk_licence_url), getString(R.string.liteavsdk_key))
        TXLiveBase.setConsoleEnabled(true)
        TXLiveBase.setLogLevel(1)

        LogKw.d("liteavsdk", "liteav sdk version is : " + TXLiveBase.getSDKVersionStr())

        //set config
        TCConfigManager.init(this)

        TCUserMgr.getInstance().initContext(applicationContext)
        TCHttpEngine.getInstance().initContext(applicationContext)
    }

    /**
     * Every SmartRefreshLayout created after this uses WWLoadingViewForSrl as its header and
     * starts with both load-more and auto load-more turned off.
     */
    private fun initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            WWLoadingViewForSrl(context)
        }
        SmartRefreshLayout.setDefaultRefreshInitializer { _, refreshLayout ->
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableAutoLoadMore(false)
        }
    }

    override fun getRequestHandler(): RequestHandler
        = object : RequestHandler {
            override fun onHttpRequestBefore(request: Request): Request {
                val oldRequestBody = request.body()
                oldRequestBody?.let {
                    // A form body is rebuilt with the token as the first field, followed by every
                    // original field copied as already-encoded name and value pairs so nothing is
                    // encoded twice. The rebuilt request keeps the original's headers. A multipart
                    // or any other non-empty body is sent as it is; an empty one becomes a form
                    // holding only the token.
                    return if (oldRequestBody is FormBody) {
                        //FormBody
                        val builder = FormBody.Builder()
                        // With no token the rebuilt form holds only the original fields.
                        UserHelper.getToken()?.let {
                            builder.add("token", it)
                        }
                        // For example, form a=1&b=2 with token t becomes token=t&a=1&b=2.
                        for (i in 0 until oldRequestBody.size()) {
                            builder.addEncoded(oldRequestBody.encodedName(i), oldRequestBody.encodedValue(i))
                        }
                        val requestBuilder = request.newBuilder()
                        requestBuilder.url(request.url())
                        requestBuilder.method(request.method(), builder.build())
                        requestBuilder.build()
                    } else if (oldRequestBody is MultipartBody || oldRequestBody.contentLength() != 0L) {
                        request
                    } else {
                        //FormBody
                        val builder = FormBody.Builder()
                        val requestBuilder = request.newBuilder()
                        UserHelper.getToken()?.let {
                            builder.add("token", it)
                        }
                        requestBuilder.url(request.url())
                        requestBuilder.method(request.method(), builder.build())
                        requestBuilder.build()
                    }
                }
                // Requests without a body, such as GETs, pass through unchanged.
                return request
            }

            // Responses are returned as they arrive; httpResult and chain are not used.
            override fun onHttpResultResponse(httpResult: String, chain: Interceptor.Chain, response: Response): Response {
                return response
            }
        }

    override fun getApiErrorCallback(): ApiErrorCallback
        = object : ApiErrorCallback {
            override fun onApiErrorHandler(e: ApiErrorException) {
                // An error code of -1 logs the user out by calling loginOut(false) and opens
                // LoginActivity from the top activity, if there is one. Any other code shows the
                // exception message as a toast, and nothing is shown when the message is null.
                if (e.errorCode == -1) {
                    UserHelper.loginOut(false)
                    ActivityManager.getInstance().topActivity?.let {
                        LoginActivity.start(it)
                    }
                } else {
                    e.message?.let {
                        showToast(it)
                    }
                }
            }
        }


    override fun getBaseUrl(): String {
        // SPUtils returns an empty string for a missing key, so both a missing and an empty
        // "base_url" fall back to the fixed default.
        return SPUtils.getInstance().getString("base_url").ifEmpty { "https://video-host.example/" }
    }

}
