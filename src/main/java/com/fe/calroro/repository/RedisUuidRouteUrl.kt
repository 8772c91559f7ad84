/*
 * Fetches the route URL for a UUID from the shop API on the IO dispatcher, returning null on
 * failure.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RedisRepo : BaseRepo() {

    suspend fun fetchRedisUuidRouteUrl(uuid: String): String? = withContext(Dispatchers.IO) {
        val retrofit = RetrofitProvider(
            RetrofitProvider.getBaseUrl(),
            App.appContext
        ).retrofit
        // A null retrofit leaves service null, which the safe call below carries through.
        val service = retrofit?.create(ShopApiService::class.java)

        // Only a Success result yields its data; every other result gives null.
        when (val result = safeApiCall { service?.fetchRedisValue(uuid) }) {
            is ResultWrapper.Success -> result.value?.data
            else -> null
        }
    }
}
