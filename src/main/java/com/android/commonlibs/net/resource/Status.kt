package com.android.commonlibs.net.resource

/**
 * Set by the Resource factory methods; not derived from code.
 */
enum class Status {
    SUCCESS,  // 成功
    API_ERROR, // 后台返回错误信息
    ERROR,  // 请求错误信息
    LOADING // 数据为空
}
