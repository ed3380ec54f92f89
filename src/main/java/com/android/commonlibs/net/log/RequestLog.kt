package com.android.commonlibs.net.log

import java.io.Serializable

/**
 * One recorded HTTP exchange, shown by RequestLogResultFragment.
 */
class RequestLog(val url: String, val params: String, val result: String) : Serializable
