/*
 * Sends a question tagged with the pseudo user id from UserInfoHelper and returns the AskGtpResp
 * payload, or null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.AskGtpBody
import com.fe.calroro.model.AskGtpResp
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AskGtpRepo: BaseRepo() {

    suspend fun postAskGtp(question: String?) = withContext(Dispatchers.IO) {
        // A null api, a null data field or any result other than ResultWrapper.Success ends in
        // null. The casts expect an AiResponse whose data is an AskGtpResp.
        RetrofitProvider("https://mobile.store.example/", App.appContext)
            .getRetrofit()?.create(ShopApiService::class.java).let { api ->
                return@withContext ((safeApiCall { api?.askGpt(AskGtpBody( UserInfoHelper.getUserId(), question)) }
                        as? ResultWrapper.Success)
                    ?.value as AiResponse<*>?)?.data as AskGtpResp?
            }
    }
}
