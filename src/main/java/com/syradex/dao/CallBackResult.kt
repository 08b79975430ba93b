/*
 * Generic callback with result, failure and throwable paths, used with Int codes.
 */
package com.syradex.dao

interface CallBackResult<T> {
    fun onResult(data: T?)

    fun onFail(err: T?)

    fun onThrowable(msg: Throwable)
}
