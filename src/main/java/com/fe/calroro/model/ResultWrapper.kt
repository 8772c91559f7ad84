/*
 * Wraps an outcome as a typed success value or one of three failure cases.
 */
package com.fe.calroro.model

/**
 * The covariant out T lets each failure case, typed with Nothing, fit any ResultWrapper<T>.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError(val code: Int? = null) : ResultWrapper<Nothing>()
    data class Error(val code: Int? = null, val errorMessage : String?) : ResultWrapper<Nothing>()
    object NetworkError : ResultWrapper<Nothing>()
}
