/*
 * Wraps the shop backend's campaign endpoints as suspend functions that run on the IO dispatcher
 * and return plain model objects. Each method builds a fresh RetrofitProvider and ShopApiService,
 * runs the request through the inherited safeApiCall, and then unwraps the result. Anything other
 * than ResultWrapper.Success becomes null, or false for postDrawCampaign. The one exception is
 * fetchMemberCampaignsResp, which returns the wrapper itself. Most calls target the default base
 * URL, but the discount-code and claim calls go to a separate gateway and send a Bearer token read
 * from EncryptedPrefs.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiKeywordResult
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CampaignDetail
import com.fe.calroro.model.CampaignDiscountCodeBody
import com.fe.calroro.model.CampaignDiscountCodeParams
import com.fe.calroro.model.CampaignDiscountCodeResp
import com.fe.calroro.model.CampaignListInfoBody
import com.fe.calroro.model.CampaignProductsResp
import com.fe.calroro.model.CampaignShippingFeeProductsResp
import com.fe.calroro.model.ClaimCampaignBody
import com.fe.calroro.model.ClaimCampaignListResponse
import com.fe.calroro.model.ClaimCampaignRequest
import com.fe.calroro.model.ClaimCampaignResponse
import com.fe.calroro.model.DrawCampaignBody
import com.fe.calroro.model.GatherCampaign
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductCampaignRepo: BaseRepo() {
    /**
     * Read once when the repo is constructed. Every pseudoId this instance sends uses that value.
     */
    private val userToken = UserInfoHelper.getToken()

    /**
     * Loads one page of products in a campaign group. The page size defaults to 20 and can be
     * narrowed by a search keyword and a filter keyword. The result is the response's data field.
     */
    suspend fun fetchCampaignGroupProducts(
        campaignId: String,
        pageIndex: Int,
        dataAmount: Int? = 20,
        searchKeyword: String? = null,
        filterKeyword: String? = null
    ): CampaignProductsResp? = withContext(Dispatchers.IO) {
        // A new provider and service are created on every call, so nothing is cached between
        // requests.
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.getCampaignGroupProducts(
                campaignId = campaignId,
                pageIndex = pageIndex,
                dataAmount = dataAmount,
                pseudoId = this@ProductCampaignRepo.userToken,
                searchKeyword = searchKeyword,
                filterKeyword = filterKeyword
            )
        }
        // The safe cast turns any non-Success wrapper into null, and the ?. chain then returns
        // null to the caller.
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Lists products that qualify for a supplier's shipping-fee campaign. The optional fee amount
     * and threshold are forwarded as they are, so null values are passed through rather than
     * replaced with defaults.
     */
    suspend fun fetchCampaignShipFeeProducts(
        supplierId: String,
        shippingPreserve: String,
        pageIndex: Int,
        dataAmount: Int? = 20,
        searchKeyword: String? = null,
        filterKeyword: String? = null,
        shippingFeeAmount: Int? = null,
        shippingFeeThreshold: Int? = null
    ): CampaignShippingFeeProductsResp? = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.getShippingFeePreserveProducts(
                supplierId = supplierId,
                shippingPreserve = shippingPreserve,
                pseudoId = this@ProductCampaignRepo.userToken,
                pageIndex = pageIndex,
                dataAmount = dataAmount,
                searchKeyword = searchKeyword,
                filterKeyword = filterKeyword,
                shippingFeeAmount = shippingFeeAmount,
                shippingFeeThreshold = shippingFeeThreshold
            )
        }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Fetches the keyword result for a campaign, sending the stored pseudoId along with the
     * campaign id.
     */
    suspend fun fetchCampaignKeywords(campaignId: String): AiKeywordResult? = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.getCampaignKeywords(
                campaignId = campaignId,
                pseudoId = this@ProductCampaignRepo.userToken
            )
        }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Sends the given campaign ids in a CampaignListInfoBody and returns the matching campaign
     * list, or null if the call did not succeed.
     */
    suspend fun fetchCampaignListInfo(data: List<String>): ClaimCampaignListResponse? = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.getCampaignList(CampaignListInfoBody(data))
        }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Returns only the campaignIds list from the response. Null from any link in the chain yields
     * null.
     */
    suspend fun fetchCampaignValidCount(): List<String>? = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.getCampaignValidCount()
        }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data?.campaignIds
    }

    /**
     * The cid argument is nullable and is passed straight to the service call.
     */
    suspend fun fetchGatherCampaign(gatherId: String, cid: String?): GatherCampaign?
 = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.getGatherCampaign(gatherId, cid)
        }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Returns only the data payload of the member-campaign response.
     */
    suspend fun fetchMemberCampaigns(): ProductCampaignResp? = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        EncryptedPrefs.getToken(App.appContext)
        val wrapper = safeApiCall { api?.fetchMemberCampaigns() }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Same request as fetchMemberCampaigns, but it returns the whole ResultWrapper so callers can
     * tell a failure apart from an empty payload.
     */
    suspend fun fetchMemberCampaignsResp(): ResultWrapper<AiResponse<ProductCampaignResp>?> = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        EncryptedPrefs.getToken(App.appContext)
        return@withContext safeApiCall { api?.fetchMemberCampaigns() }
    }

    /**
     * Fetches a single campaign's detail by its id.
     */
    suspend fun fetchProductCampaignDetail(campaignId: String): CampaignDetail? = withContext(Dispatchers.IO){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val wrapper = safeApiCall { api?.getCampaignDetail(campaignId) }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.data
    }

    /**
     * Unlike the other fetches, this one unwraps the resultData field rather than data.
     */
    suspend fun fetchProductCampaignList(pid: String): ProductCampaignResp? = withContext(Dispatchers.IO){
        val api =
            RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(ShopApiService::class.java)
        val wrapper = safeApiCall { api?.getProductCampaignDetail(pid) }
        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        return@withContext apiResponse?.resultData
    }

    /**
     * Builds the request body with the member id from UserSessionManager, and converts campaignIds
     * to a mutable list because DrawCampaignBody takes one.
     */
    suspend fun postDrawCampaign(campaignIds: List<String>): Boolean = withContext(Dispatchers.IO){
        val bodyObj = DrawCampaignBody(
            memberId = UserSessionManager.getInstance().getMemberId(),
            campaignIds = campaignIds.toMutableList()
        )
        val api =
            RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit?.create(ShopApiService::class.java)
        val wrapper = safeApiCall {
            api?.claimCampaign(bodyObj)
        }

        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        // Success is decided by comparing the code as text. A code of 1 gives "1" and returns
        // true. A missing response gives "null" and returns false.
        return@withContext "${apiResponse?.code}" == "1"
    }

    /**
     * Redeems a discount code for the current member. The code is sent in the password field of
     * CampaignDiscountCodeParams.
     */
    suspend fun postMemberDiscountCode(discountCode: String): CampaignDiscountCodeResp? = withContext(Dispatchers.IO){
        // This call goes to the gateway host rather than the default base URL.
        val api = RetrofitProvider("https://gateway.example/", App.appContext).retrofit?.create(
            ShopApiService::class.java)
        // The token is read at call time and sent as "Bearer <token>" in the header.
        val token = EncryptedPrefs.getToken(App.appContext)
        val wrapper = safeApiCall {
            api?.drawDiscountCode(
                bearerToken = "Bearer $token",
                data = CampaignDiscountCodeBody(
                    param = CampaignDiscountCodeParams(
                        memberId = UserSessionManager.getInstance().getMemberId(),
                        password = discountCode
                    )
                )
            )
        }

        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        // Only the first entry of the returned list is used. An empty or missing list yields null.
        return@withContext apiResponse?.data?.firstOrNull()
    }

    /**
     * Claims the given campaigns through the gateway. Here the member id comes from EncryptedPrefs
     * rather than UserSessionManager.
     */
    suspend fun claimCampaigns(campaignIds: List<String>): List<ClaimCampaignResponse>? = withContext(Dispatchers.IO){
        val body = ClaimCampaignRequest(
            param = ClaimCampaignBody(
                campaignIds = campaignIds,
                memberId = EncryptedPrefs.getMemberId()
            )
        )
        val api =
            RetrofitProvider("https://gateway.example/", App.appContext).retrofit?.create(ShopApiService::class.java)
        val token = EncryptedPrefs.getToken(App.appContext)
        val wrapper = safeApiCall {
            api?.drawCampaign(
                bearerToken = "Bearer $token",
                data = body
            )
        }

        val apiResponse = (wrapper as? ResultWrapper.Success)?.value
        // Returns the whole list of per-campaign claim responses, or null if the call did not
        // succeed.
        return@withContext apiResponse?.data

    }
}
