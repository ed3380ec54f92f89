/*
 * Reports errors on the main thread. handleError prints the stack trace and shows a toast chosen
 * by exception type. handleApiError passes business errors to the application's ApiErrorCallback.
 */
package com.android.commonlibs.net

import android.widget.Toast

import com.android.commonlibs.core.BaseApplication
import com.google.gson.JsonSyntaxException

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.HttpException

object ApiErrorHandle {

    /**
     * 全局异常处理
     */
    fun handleError(e: Throwable) {
        e.printStackTrace()
        // Launching on the Main dispatcher lets callers report from any thread, because toasts
        // need the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            // For example, an exception with a null message reaching the else branch shows the
            // text "null".
            when (e) {
                is HttpException -> //HTTP错误
                    Toast.makeText(BaseApplication.context, e.message, Toast.LENGTH_SHORT).show()
                is IOException -> //连接错误-Network
                    Toast.makeText(BaseApplication.context, e.message, Toast.LENGTH_SHORT).show()
                is JsonSyntaxException -> //数据解析错误
                    Toast.makeText(BaseApplication.context, "数据解析出错 -->${e.message}", Toast.LENGTH_LONG).show()
                else->
                    //其他错误
                    Toast.makeText(BaseApplication.context, e.message.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 请求成功、但业务状态有误的情况
     * 需要外部自行处理
     */
    fun handleApiError(apiError: ApiErrorException) {
        GlobalScope.launch(Dispatchers.Main) {
            // The callback is fetched from the application on every error, so each app decides the
            // handling.
            BaseApplication.context.getApiErrorCallback().onApiErrorHandler(apiError)
        }
    }
}
