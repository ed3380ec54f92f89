package com.android.commonlibs

import com.android.commonlibs.core.BaseApplication
import com.android.commonlibs.net.ApiErrorCallback
import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.RequestHandler
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** The application of the library tests: a base URL set by the test, errors recorded. */
class TestApp : BaseApplication() {
    var url = "http://127.0.0.1/"
    val apiErrors = mutableListOf<ApiErrorException>()

    override fun getBaseUrl() = url

    override fun getRequestHandler() = object : RequestHandler {
        override fun onHttpRequestBefore(request: Request) = request
        override fun onHttpResultResponse(httpResult: String, chain: Interceptor.Chain, response: Response) = response
    }

    override fun getApiErrorCallback() = object : ApiErrorCallback {
        override fun onApiErrorHandler(e: ApiErrorException) {
            apiErrors.add(e)
        }
    }
}
