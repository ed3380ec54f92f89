/*
 * Carries a business error code, which defaults to zero, with an optional message.
 */
package com.android.commonlibs.net

/**
 * 请求成功、但业务状态有误的情况
 */
class ApiErrorException : java.lang.Exception {
    var errorCode:Int = 0
        private set

    constructor(errorCode: Int){
        this.errorCode = errorCode
    }

    constructor(code: Int,  msg:String):super(msg){
        this.errorCode = code
    }
}
