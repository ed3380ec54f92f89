/*
 * Logs each OkHttp request and response and keeps a shared history of text responses, letting an
 * optional RequestHandler rewrite the request before sending and post-process text responses. The
 * request body is copied into a buffer for logging, then the call proceeds. A text response body
 * is read once, stored, logged and rewrapped in a new body so later readers still get its content.
 * Untyped or non-text bodies pass through unread.
 */
package com.android.commonlibs.net.interceptor

import android.util.Log

import com.android.commonlibs.common.LogKw
import com.android.commonlibs.net.RequestHandler
import com.android.commonlibs.net.log.RequestLog

import java.io.IOException
import java.util.ArrayList

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class RequestInterceptor(private val mHandler: RequestHandler?) : Interceptor {
    private val HTTP_REQUEST = "HttpRequest"
    private val HTTP_RESPONSE = "HttpResponse"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (mHandler != null) {
            request = mHandler.onHttpRequestBefore(request)
        }
        // Writing the body into a separate Buffer lets it be logged while the request keeps its
        // own body for proceed.
        val buffer = Buffer()
        if (request.body() != null) {
            request.body()!!.writeTo(buffer)
        }
        val body = if (request.body() == null) "null" else buffer.readUtf8()

        LogKw.d(HTTP_REQUEST,
            "Method --> " + request.method() + "\n" +
                    " Url --> " + request.url() + "\n" +
                    "Params --> " + body + "\n" +
                    "headers --> " + request.headers()
        )

        val t1 = System.nanoTime() //请求发起的时间
        val response = chain.proceed(request)
        val t2 = System.nanoTime() //收到响应的时间


        // Nanoseconds are divided by 1e6 to get milliseconds, so a gap of 2,500,000 ns logs as
        // 2.5ms.
        LogKw.d(HTTP_REQUEST, "Received Response in " + ((t2 - t1) / 1e6) + "ms\n" + response.headers())
        val responseBody = response.newBuilder().build().body()
        if (responseBody != null) {
            val mediaType = responseBody.contentType()
            if (null == mediaType) {
                return response
            }
            if (isText(mediaType)) {
                // string() consumes the body stream, which is why the response is rebuilt below
                // with a new body holding the same text.
                val responseBodyString = responseBody.string()
                // historyList is shared by every interceptor instance and thread, so updates lock
                // on it; the newest entry goes first and the oldest is dropped once the size
                // passes 100.
                synchronized(historyList) {
                    historyList.add(0, RequestLog(request.url().toString(), body, responseBodyString))
                    if (historyList.size > 100) historyList.removeAt(historyList.size - 1)
                }

                LogKw.json(HTTP_RESPONSE,
                    request.url().toString() + "?" + body,
                    responseBodyString,
                )
                val newResponseBody: ResponseBody? = ResponseBody.create(mediaType, responseBodyString)
                mHandler?.let {
                    return mHandler.onHttpResultResponse(responseBodyString, chain,
                        response.newBuilder().body(newResponseBody).build())
                }
                // 原响应体已被读取，返回重新包装的响应
                return response.newBuilder().body(newResponseBody).build()
            } else {
                Log.e(HTTP_RESPONSE, "responseBody's content :  maybe [file part] , too large too print , ignored! ")
            }
        }
        return response
    }

    /**
     * 判断是否是文本，文本才解析
     */
    private fun isText(mediaType: MediaType?): Boolean {
        // A type of "text" accepts any subtype; otherwise only the listed subtypes count, so
        // application/json passes while image/png does not.
        if (mediaType?.type() != null && mediaType.type() == "text") {
            return true
        }
        if (mediaType?.subtype() != null) {
            if (mediaType.subtype() == "json" || mediaType.subtype() == "xml"
                || mediaType.subtype() == "html" || mediaType.subtype() == "webviewhtml")
                return true
        }
        return false
    }

    // 请求历史记录
    companion object {
        val historyList: ArrayList<RequestLog> by lazy { ArrayList<RequestLog>(100) }
    }
}
