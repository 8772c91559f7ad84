/*
 * Asks the server whether the installed app version is valid and returns its version data. It
 * sends the platform string, the local version code and the brand read from a fresh LoginSession.
 * All of this runs on the injected dispatcher, which defaults to IO. The result is the response's
 * data on success and null for every other outcome.
 */
package com.fe.calroro.repository

import api.ShopApiService
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.util.CommonUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A dispatcher can be passed in so tests run this on a controlled thread.
 */
class VersionCheckRepo(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : BaseRepo() {
    suspend fun fetchVersionCheck(): AppVersionVO? = withContext(dispatcher) {
        val brandConfig = LoginSession()
        val retrofitProvider = RetrofitProvider(
            RetrofitProvider.getDefaultConfig(),
            App.appContext
        )
        val service = retrofitProvider.getRetrofit()?.create(
            ShopApiService::class.java
        )
        val response =
            safeApiCall {
                // If the Retrofit service could not be built, the call is skipped and the lambda
                // yields null.
                service?.getAppVersionValid(
                    "Android",
                    CommonUtils.getVersionCode(App.appContext),
                    brandConfig.brand
                )
            }
        
        when (response) {
            is ResultWrapper.Success -> {
                // The data can still be null within a successful response.
                return@withContext response.value?.data
            }
            else -> null
        }
    }
}
