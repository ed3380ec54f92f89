package com.android.commonlibs.net

/**
 * Api错误通用回调(外部处理处业务异常)
 */
interface ApiErrorCallback {
    /**
     * 请求成功、但业务状态有误的情况
     */
    fun onApiErrorHandler(e: ApiErrorException)
}
