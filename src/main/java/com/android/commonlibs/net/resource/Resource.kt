/*
 * Wraps an API response as a code, a message read from the JSON "msg" key, and nullable data. The
 * factory methods build an instance and then set the mutable status field, which tells the UI
 * which state to draw. Status is declared in the class body, so the data class's equals, hashCode,
 * copy and toString ignore it. isSuccess looks only at code, where 0 means success.
 */
package com.android.commonlibs.net.resource

import com.google.gson.annotations.SerializedName

/**
 * Resource数据封装类
 *
 * @property code
 * @property message
 * @property data
 */
data class Resource<T>(@SerializedName("code") val code: Int = 0, @SerializedName("msg") val message: String = "", val data: T? = null
) {
    companion object {
        /**
         * 请求数据成功的Resource
         *
         * @param data
         * @param msg
         * @return
         */
        fun <T> success(msg: String = "", data: T?): Resource<T> {
            // Code 0 makes isSuccess true.
            val resource = Resource(0, msg, data)
            resource.status = Status.SUCCESS
            return resource
        }

        /**
         * 后台返回错误信息的Resource
         *
         * @param code
         * @param msg
         * @return
         */
        fun <T> apiError(code: Int = -1, msg: String): Resource<T> {
            // Data is always null, and the default code of -1 makes isSuccess false.
            val resource = Resource<T>(code, msg, null)
            resource.status = Status.API_ERROR
            return resource
        }

        /**
         * 请求数据时发生的错误Resource
         *
         * @param code
         * @param msg
         * @return
         */
        fun <T> error(code: Int = -1, msg: String): Resource<T> {
            val resource = Resource<T>(code, msg, null)
            resource.status = Status.ERROR
            return resource
        }

        /**
         * 请求数据时的数据为空的Resource
         *
         * @param data
         * @return
         */
        fun <T> loading(data: T? = null): Resource<T> {
            // Code -1 makes isSuccess false even when data is supplied.
            val resource = Resource(-1, "", data)
            resource.status = Status.LOADING
            return resource
        }

    }

    // 刷新UI的状态
    var status: Status = Status.SUCCESS

    /**
     * Ignores status: loading(x) has code -1, so it returns false, while any code-0 instance
     * returns true.
     */
    fun isSuccess(): Boolean = code == 0
}
