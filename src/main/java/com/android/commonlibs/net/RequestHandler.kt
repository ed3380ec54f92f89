package com.android.commonlibs.net

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 所有请求处理接口
 */
interface RequestHandler {
    /**
     * 请求之前 (加头或者其一判断等操作)
     */
    fun onHttpRequestBefore(request: Request):Request

    /**
     * 请求返回的response
     */
    fun onHttpResultResponse(httpResult:String, chain: Interceptor.Chain, response:Response):Response
}
