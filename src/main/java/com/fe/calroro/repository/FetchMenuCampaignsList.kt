/*
 * Builds a new Retrofit service on every call, then returns only the data of the campaigns
 * response for menusIds.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.MenuCampaignsRsp

suspend fun fetchMenuCampaignsList(
    menusIds: String,
) : List<MenuCampaignsRsp>? {
    val baseUrl = RetrofitProvider.getBaseUrl()
    val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()
    val service = retrofit?.create(ShopApiService::class.java)
    // A null retrofit, response or data makes the result null.
    return service?.getMenuCampaigns(menusIds)?.data
}
