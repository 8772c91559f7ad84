/*
 * Wraps event-point network requests. Each method builds a new RetrofitProvider and
 * ShopApiService, runs the request through the inherited safeApiCall, and reduces the wrapped
 * result to one payload. A null body or any result other than Success comes back as null, so
 * callers can't tell the kind of failure. The member id comes from the UserSessionManager
 * singleton. fetchEventList and postEventPointExchange run on the caller's coroutine context, and
 * the other three switch to Dispatchers.IO.
 */
package com.fe.calroro.repository

import api.ShopApiService
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CollectionPoint
import com.fe.calroro.model.EventPointAddBody
import com.fe.calroro.model.EventPointAddType
import com.fe.calroro.model.EventPointTitle
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PointCollectionRepo : BaseRepo() {

    suspend fun fetchEventList(): EventPointTitle? {
        val retrofitProvider = RetrofitProvider(RetrofitProvider.DEFAULT, App.appContext)
        // If retrofit is null, the service is null and the lambda yields null instead of making a
        // request; safeApiCall then decides the result.
        val shopApiService: ShopApiService? = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        // This is the only request that sends a session id along with the member id.
        return when (val result = safeApiCall { shopApiService?.eventPointTitle(UserSessionManager.getInstance().memberId, LoginSession().getSessionId()) }) {
            is ResultWrapper.Success -> {
                result.value?.data
            }
            else -> null
        }
    }

    suspend fun postAddEventPoint(type: EventPointAddType): String? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider(RetrofitProvider.DEFAULT, App.appContext)
        val shopApiService: ShopApiService? = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        // Only the enum's key string goes over the wire, not the type itself.
        return@withContext when (val result = safeApiCall { shopApiService?.addEventPoint(EventPointAddBody(UserSessionManager.getInstance().memberId, type.key)) }) {
            is ResultWrapper.Success -> {
                // Only the server's message text reaches the caller; the rest of the response is
                // dropped.
                result.value?.data?.message
            }
            else -> null
        }
    }

    suspend fun postEventPointExchange(): String? {
        val retrofitProvider = RetrofitProvider(RetrofitProvider.DEFAULT, App.appContext)
        val shopApiService: ShopApiService? = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        return when (val result = safeApiCall {
            // The stored token is read here but its value is not used
            EncryptedPrefs.getToken(App.appContext)
            // The body is a plain map holding just memberId, not a typed body class.
            val bodyMap = mapOf(
                Pair("memberId", UserSessionManager.getInstance().memberId)
            )
            shopApiService?.exchangeEventPoint(bodyMap)
        }) {
            is ResultWrapper.Success -> {
                result.value?.data?.message
            }

            else -> null
        }
    }

    suspend fun postRegisterDraw(collectionId: String): AiResponse<String>? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider(RetrofitProvider.DEFAULT, App.appContext)
        val shopApiService: ShopApiService? = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val bodyMap = mapOf(
            "collectionId" to collectionId
        )
        return@withContext when (val result = safeApiCall { shopApiService?.registerCollectionDraw(bodyMap) }) {
            is ResultWrapper.Success -> {
                // Returns the whole response, not its data field, so the caller can inspect it
                // beyond the payload.
                result.value
            }
            else -> null
        }
    }

    suspend fun queryEventPointRecord(): CollectionPoint? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider(RetrofitProvider.DEFAULT, App.appContext)
        val shopApiService: ShopApiService? = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        // This request sends no member id or other parameters.
        return@withContext when (val result = safeApiCall { shopApiService?.getCollectionRecord() }) {
            is ResultWrapper.Success -> {
                result.value?.data
            }
            else -> null
        }
    }

}
