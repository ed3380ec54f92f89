/*
 * Adapts a Retrofit Call into LiveData of Resource that enqueues the call on first activation and
 * posts one Resource for the outcome. Successful HTTP bodies get their status set from isSuccess,
 * while missing bodies, HTTP errors and transport failures become error resources. Failed
 * Resources and thrown errors are also passed to ApiErrorHandle for shared handling.
 */
package com.android.commonlibs.net.livedata

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.ApiErrorHandle
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status

import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.CallAdapter
import retrofit2.Response

class ResourceLiveDataCallAdapter<R>(private val responseType: Type) :
    CallAdapter<R, LiveData<Resource<Any>>> {

    override fun adapt(call: Call<R>): LiveData<Resource<Any>> {
        return object : LiveData<Resource<Any>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // This is the same one-shot guard as in LiveDataCallAdapter, so reactivation does
                // not send the request again.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        @Suppress("UNCHECKED_CAST")
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            val resource: Resource<Any>
                            if (response.isSuccessful) {
                                val body = response.body() as Resource<Any>?
                                if (body != null) {
                                    // Setting the status here lets observers tell an API-level
                                    // failure inside a 2xx reply (API_ERROR) apart from SUCCESS.
                                    body.status = if (body.isSuccess()) Status.SUCCESS else Status.API_ERROR
                                    resource = body
                                } else {
                                    resource = Resource.error(-1, "加载数据错误")
                                }
                            } else {
                                // An empty or absent error body falls back to the HTTP reason
                                // phrase, so a 404 with an empty body gives Resource.error(404,
                                // response.message()).
                                val errorMsg = response.errorBody()?.string()?.takeIf { it.isNotEmpty() } ?: response.message()
                                resource = Resource.error(response.code(), errorMsg ?: "unknown error")
                            }
                            // 统一 API Error的处理
                            if (!resource.isSuccess()) {
                                ApiErrorHandle.handleApiError(ApiErrorException(resource.code, resource.message))
                            }
                            postValue(resource)
                        }

                        override fun onFailure(call: Call<R>, t: Throwable) {
                            // Transport failures are reported with code 500 and the throwable's
                            // message. Unlike onResponse, the Resource is posted before
                            // ApiErrorHandle sees the throwable.
                            val resource: Resource<Any> = Resource.error(500, t.message ?: "unknown error")
                            postValue(resource)
                            // 统一 API Error的处理
                            ApiErrorHandle.handleError(t)
                        }
                    })
                }
            }
        }
    }

    override fun responseType(): Type {
        return responseType
    }
}
