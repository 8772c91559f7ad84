/*
 * Requests FCoin member points from the shop API on the IO dispatcher, building a new Retrofit
 * client on each call, and returns the response's data, or null when the wrapped call is not a
 * Success.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.MemberPointBody
import com.fe.calroro.model.MemberPointResp
import com.fe.calroro.model.MemberPointType
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FCoinRepo : BaseRepo() {
    suspend fun postWya2FCoinPoint(): MemberPointResp? = withContext(Dispatchers.IO) {
        val token = EncryptedPrefs.getToken(App.appContext)
        val api = RetrofitProvider(
            "https://api.shop.example/", App.appContext
        ).retrofit?.create(ShopApiService::class.java)
        // The FCoin type in the body picks which point type is sent to getMemberCoin.
        val response =
            safeApiCall { api?.getMemberCoin(requestBody = MemberPointBody(MemberPointType.FCoin.type)) }
        if (response is ResultWrapper.Success) response.value?.data else null
    }
}
