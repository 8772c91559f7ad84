/*
 * Runs a suspending call and wraps its result in ResultWrapper.Success. Any Throwable it throws
 * becomes a failure variant instead, with user-facing text read from string resources through
 * App.appContext.
 */
package com.fe.calroro.repository

import com.fe.calroro.App
import com.fe.calroro.model.ResultWrapper
import com.calroro.mobileapp.R
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class BaseRepo {
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): ResultWrapper<T> =
        try {
            ResultWrapper.Success(apiCall())
        } catch (throwable: Throwable) {
            // Branch order matters: SocketTimeoutException and UnknownHostException are subclasses
            // of IOException, so they must be matched before the IOException branch or they would
            // become NetworkError.
            when (throwable) {
                is TimeoutException,
                is SocketTimeoutException ->
                    ResultWrapper.Error(
                        errorMessage = App.appContext.getString(R.string.response_timeout)
                    )

                is UnknownHostException ->
                    ResultWrapper.Error(
                        errorMessage = App.appContext.getString(R.string.cannot_reach_host)
                    )

                is IllegalStateException ->
                    ResultWrapper.Error(errorMessage = App.appContext.getString(R.string.response_error))

                is IOException -> ResultWrapper.NetworkError
                is HttpException -> ResultWrapper.GenericError(throwable.code())
                else -> ResultWrapper.GenericError(null)
            }
        }
}
