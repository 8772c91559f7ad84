/*
 * Loads site home data on the IO dispatcher through a Retrofit service built fresh on each call,
 * and returns null when the result is not a Success or has no body. For a two-column layout, each
 * product group is rebuilt to keep up to three leading products plus an even number of the rest,
 * so a group can lose its last product. All other fields pass through unchanged.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.SiteHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SiteHomeRepo : BaseRepo() {
    /**
     * Only a spanCount of exactly 2 triggers trimming; siteId and pinTopPids go straight into the
     * request.
     */
    suspend fun fetchSiteHomeData(spanCount: Int, siteId: String, pinTopPids: String): SiteHome? = withContext(
            Dispatchers.IO) {
        val retrofit = RetrofitProvider(
                RetrofitProvider.getBaseUrl(), App.appContext).retrofit
        // If retrofit is null, apiService is null and the lambda below yields null instead of
        // calling the service.
        val apiService = retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall { apiService?.fetchSiteHomeData(siteId, pinTopPids) }

        // Any result other than Success, or a Success without a value, leaves siteHome null and
        // skips trimming.
        val siteHome = when (response) {
            is ResultWrapper.Success -> response.value?.data
            else -> null
        }

        if (spanCount == 2 && siteHome != null) {
            val list = ArrayList<AiMenu>()
            siteHome?.productGroups?.forEach { aiMenu ->
                val count = aiMenu.products?.size ?: 0
                // keep up to three leading products and an even number of the remaining ones
                val headCount = count.coerceAtMost(3)
                val restCount = count - headCount
                val oddCount = restCount % 2
                // Example: 6 products give headCount 3, restCount 3, oddCount 1 and cellCount 5,
                // so the sixth product is cut; 2 products give restCount 0 and the group is kept
                // whole.
                val cellCount = restCount - oddCount + headCount

                if (oddCount == 0) {
                    list.add(aiMenu)
                } else {
                    // A group whose trim would leave no cells is left out of the list.
                    if ((cellCount) > 0) {
                        // The new AiMenu copies every field of the original except products, which
                        // become the first cellCount entries.
                        list.add(AiMenu(aiMenu.id, aiMenu.name, aiMenu.imgUrl, aiMenu.level, aiMenu.subMenus, aiMenu.products?.subList(0, cellCount),
                                aiMenu.campaigns, aiMenu.bsites, aiMenu.nextLevel, aiMenu.shortName))
                    }
                }
            }

            // Returns a SiteHome holding the trimmed group list and the other fields of the
            // response.
            return@withContext SiteHome(list, siteHome?.hotSale, siteHome?.siteInfo, siteHome?.bsiteMenus, siteHome?.banners, siteHome?.shortcuts, siteHome?.a1Banners, siteHome?.s1Banner, siteHome?.topBanners)
        }

        // For any other span count, or a null result, the response data is returned as received.
        return@withContext siteHome
    }

    /**
     * Follows the same request path without any trimming, and always passes null as the second
     * service argument.
     */
    suspend fun fetchSiteHomeDataByUrlSuffix(urlSuffix: String): SiteHome? {
        return withContext(Dispatchers.IO) {
            val retrofit = RetrofitProvider(
                    RetrofitProvider.getBaseUrl(), App.appContext).retrofit
            val apiService = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall { apiService?.fetchSiteHomeDataByUrlSuffix(urlSuffix, null) }
            return@withContext when (response) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }
    }
}
