/*
 * Requests HappyGo point data from the shop API on the IO dispatcher. One call posts item ids to
 * get a point rule, and the other asks for member points of the HappyGo type. Each call builds its
 * own Retrofit client and turns any non-Success result into null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.HappyGoRule
import com.fe.calroro.model.HappyGoRuleBody
import com.fe.calroro.model.MemberPointBody
import com.fe.calroro.model.MemberPointResp
import com.fe.calroro.model.MemberPointType
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HappyGoPointRepo : BaseRepo() {

    suspend fun postHgPointsRule(items: List<Int>): HappyGoRule? = withContext(Dispatchers.IO) {
        // Only the rule request passes the stored token, with a Bearer prefix, to the API call.
        val bearerToken = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val api = RetrofitProvider(
            "https://api.shop.example/", App.appContext
        ).retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall {
            api?.getHappyGoRule(bearerToken, requestBody = HappyGoRuleBody(items))
        }
        if (response is ResultWrapper.Success) response.value?.data else null
    }

    suspend fun postWya2HgPoints(): AiResponse<MemberPointResp>? =
        withContext(Dispatchers.IO) {
            val token = EncryptedPrefs.getToken(App.appContext)
            val api = RetrofitProvider(
                "https://api.shop.example/", App.appContext
            ).retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                api?.getMemberCoin(requestBody = MemberPointBody(MemberPointType.HappyGo.type))
            }
            // Unlike the other calls, this returns the whole AiResponse wrapper rather than its
            // data field.
            if (response is ResultWrapper.Success) response.value else null
        }
}
