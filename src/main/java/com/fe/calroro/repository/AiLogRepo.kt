/*
 * Sends AI logging requests on the IO dispatcher. Exposure lists go to a fixed log host, and
 * single AILog records go to the base URL from RetrofitProvider. Each call builds a new Retrofit
 * client and wraps the request in safeApiCall from BaseRepo. Neither function hands the response
 * back to its caller.
 */
package com.fe.calroro.repository

import api.ExposureLogService
import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AILog
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ExposureInfo
import com.fe.calroro.model.ExposureLogBody
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiLogRepo : BaseRepo() {
    suspend fun postExposureLog(list: MutableList<ExposureInfo>): Unit = withContext(Dispatchers.IO) {
        // Without a user session the member id falls back to 0. The pseudo id from UserInfoHelper
        // is sent either way.
        val body = ExposureLogBody(
            memberId = UserSessionManager.getInstance()?.getMemberId()?.toInt() ?: 0,
            pseudoId = UserInfoHelper.getUserId(),
            remote = "a",
            data = list
        )
        // A new client is built on every call against this fixed host. If getRetrofit() yields
        // null, api is null and the lambda given to safeApiCall returns null without making a
        // request.
        RetrofitProvider("https://ailog.store.example/", App.appContext)
            .getRetrofit()?.create(ExposureLogService::class.java).let { api ->
                safeApiCall { api?.sendExposureLog(body) }
            }
    }

    suspend fun postSendAiLog(log: AILog): Unit = withContext(Dispatchers.IO) {
        // Unlike the exposure log, this request goes to whatever host
        // RetrofitProvider.getBaseUrl() supplies.
        RetrofitProvider(RetrofitProvider.getBaseUrl(), App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java).let { api ->
                (safeApiCall { api?.sendAiLog(log) } as? ResultWrapper.Success)
                    ?.value?.let { response ->
                        (response as AiResponse<*>).data as String?
                    }
            }
    }
}
