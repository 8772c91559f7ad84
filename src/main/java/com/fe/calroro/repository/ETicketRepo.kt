/*
 * Requests one page of e-ticket data from the shop API on the IO dispatcher, and returns the
 * response's data, or null when the wrapped call is not a Success.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ETicketParserInfo
import com.fe.calroro.model.ETicketRespVO
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ETicketRepo : BaseRepo() {
    suspend fun postETicketData(
        info: ETicketParserInfo?, pageIndex: Int
    ): ETicketRespVO? = withContext(Dispatchers.IO) {
        val api = RetrofitProvider(
            "https://api.shop.example/", App.appContext
        ).retrofit?.create(ShopApiService::class.java)
        val params = mutableMapOf<String, String>().apply {
            put("pageIndex", pageIndex.toString())
            // Empty or null fields are left out, so a null info with page 2 sends only pageIndex
            // "2".
            if (!info?.dealId.isNullOrEmpty()) {
                put("dealId", info?.dealId.orEmpty())
            }
            if (!info?.queryToken.isNullOrEmpty()) {
                // The token is sent as a map value with a Bearer prefix.
                put("queryToken", "Bearer ${info?.queryToken.orEmpty()}")
            }
        }
        val response = safeApiCall { api?.fetchETicket(params) }
        if (response is ResultWrapper.Success) response.value?.data else null
    }
}
