/*
 * Builds Retrofit instances on the application's base URL, one with Gson conversion and one
 * without. Both use an RxJava2 call adapter. Each call creates a new Retrofit and a new
 * OkHttpClient with 30-second timeouts and an interceptor built from the application's
 * RequestHandler. Nothing is cached, so callers should keep the instance they get.
 */
package com.android.commonlibs.net

import com.android.commonlibs.core.BaseApplication
import com.android.commonlibs.net.interceptor.RequestInterceptor
import com.android.commonlibs.util.GsonUtil

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    /**
     * Measured in seconds and applied separately to connecting, reading and writing.
     */
    private const val TIME_OUT = 30
    
    /**
     * Builder Retrofit
     */
    fun providerRetrofit(): Retrofit {

        return Retrofit.Builder()
                // baseUrl是主机地址，接口中的url是相对地址。最终地址为baseUrl + interface.url
                .baseUrl(BaseApplication.context.getBaseUrl())
                //json解析工厂
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                //RxJava2 网络请求消息订阅回调
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 拦截器等设置
                .client(initClient())
                .build()
    }

    /**
     * 不适用json 解析的Retrofit
     */
    fun providerRetrofitNoJsonConvert(): Retrofit {
        // With no converter, service methods must use types Retrofit handles natively, such as
        // ResponseBody.
        return Retrofit.Builder()
                // baseUrl是主机地址，接口中的url是相对地址。最终地址为baseUrl + interface.url
                .baseUrl(BaseApplication.context.getBaseUrl())
                //RxJava2 网络请求消息订阅回调
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 拦截器等设置
                .client(initClient())
                .build()
    }

    /**
     * 初始化OkHttp
     */
    fun initClient(): OkHttpClient {
        // Each call builds a separate client with its own connection pool, so the two Retrofit
        // instances share nothing.
        return OkHttpClient.Builder()
                .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(RequestInterceptor(BaseApplication.context.getRequestHandler()))// 添加定制的请求接口头
                .build()
    }
}
