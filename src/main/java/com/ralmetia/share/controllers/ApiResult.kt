package com.ralmetia.share.controllers

import java.io.IOException

/** The outcome of one server call: its body, an HTTP error status, or no answer at all. */
sealed class ApiResult<out T> {
    data class Success<T>(val response: T) : ApiResult<T>()
    data class HttpException(val code: Int, val message: String?) : ApiResult<Nothing>()
    data class NetworkFailure(val error: IOException) : ApiResult<Nothing>()
}
