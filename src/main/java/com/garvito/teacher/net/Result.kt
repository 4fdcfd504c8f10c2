/*
 * Wraps a request's state as Success with data, Error with a message, or Loading, beside the
 * server's raw reply.
 */
package com.garvito.teacher.net

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val msg: String) : Result<Nothing>()
    data class Loading(val msg: String = "") : Result<Nothing>()
}

/** The school server's reply: code 200 carries data, any other code a message. */
data class BaseResp<T>(val code: Int, val msg: String?, val data: T?)
