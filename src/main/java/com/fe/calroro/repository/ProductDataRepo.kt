/*
 * Wraps two kinds of remote work for product screens: favourite (collection) changes and lookups
 * passed on to a lazily built CollectionRepo, and product-detail requests that each build a
 * ShopApiService through RetrofitProvider and run the call inside BaseRepo's safeApiCall. Every
 * public call is a suspend function that switches to a coroutine dispatcher, by default IO. Only a
 * ResultWrapper.Success yields data. Any other outcome becomes null, false or an Error variant.
 * The collection-status and product-notice calls also post their outcome to LiveData, so observers
 * are told even when the caller ignores the return value.
 */
package com.fe.calroro.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.ApiException
import api.ShopApiService
import com.fe.calroro.api.data.CollectionListInfo
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.BestDiscountBody
import com.fe.calroro.model.BestDiscountBodyVO
import com.fe.calroro.model.BestDiscountResp
import com.fe.calroro.model.CollectionStatus
import com.fe.calroro.model.ComparingPrice
import com.fe.calroro.model.ProductAccessory
import com.fe.calroro.model.ProductCampaignRebate
import com.fe.calroro.model.ProductCompassResp
import com.fe.calroro.model.ProductDiscountBody
import com.fe.calroro.model.ProductNotificationBody
import com.fe.calroro.model.ProductSaleInfo
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.SupplierReviewInfo
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher is taken as a constructor argument so callers can supply their own; all methods
 * except postProductNotification switch to it.
 */
class ProductDataRepo(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : BaseRepo() {

    // 延遲建立 CollectionRepo
    private val collectionRepoLazy = lazy { CollectionRepo() }
    /**
     * Reading the lazy value builds CollectionRepo on the first favourite or collection call, not
     * when this repository is created.
     */
    private val collectionRepo: CollectionRepo
        get() = collectionRepoLazy.value

    /**
     * Only fetchProductCollectionStatus writes this, through postValue, so it can be set from the
     * background dispatcher and observers see it later on the main thread.
     */
    private val statusLiveData = MutableLiveData<CollectionStatusResult>()
    val status: LiveData<CollectionStatusResult> = statusLiveData

    private val wishlistLiveData = MutableLiveData<WishlistResult>()
    val wishlist: LiveData<WishlistResult> = wishlistLiveData

    /**
     * The shown code always creates CheckStatusError without an exception, so it stands for "not
     * logged in", "empty pid", "no list" and "not in the list" alike.
     */
    sealed class CollectionStatusResult {
        data class CheckStatus(val collectionStatusList: List<CollectionStatus>) : CollectionStatusResult()
        data class CheckStatusError(val apiException: ApiException? = null) : CollectionStatusResult()
    }
    private val notificationLiveData = MutableLiveData<NotificationResult>()
    val notificationResult: LiveData<NotificationResult> = notificationLiveData

    /**
     * The outcome of a stock-notice request: the server's answer, or the error of a failed call.
     */
    sealed class NotificationResult {
        /**
         * The response may be null when the call succeeded but returned no body value.
         */
        data class Done(val response: AiResponse<String>?) : NotificationResult()
        data class Error(val apiException: ApiException? = null) : NotificationResult()
    }
    /**
     * Done carries the favourites count plus the page ids; Error is returned when the collection
     * list cannot be read.
     */
    sealed class WishlistResult {
        data class Done(val wishlist: CollectionListInfo?) : WishlistResult()
        data class Error(val apiException: ApiException? = null) : WishlistResult()
    }

    /**
     * Returns the key "nPid_pageId" only when the result code's string form is "1", e.g. nPid "A1"
     * and pageId "p9" give "A1_p9". A null result or any other code gives null. toString lets a
     * numeric or a string code match alike.
     */
    suspend fun addMyFavorite(nPid: String, pageId: String): String? = withContext(dispatcher) {
        val result = collectionRepo.postAddCollect(nPid, pageId)
        if (result?.code?.toString() == "1") "${nPid}_${pageId}" else null
    }

    /**
     * Mirrors addMyFavorite with the delete call and returns the same composite key on the same
     * condition.
     */
    suspend fun removeMyFavorite(nPid: String, pageId: String): String? = withContext(dispatcher) {
        val result = collectionRepo.postDeleteCollect(nPid, pageId)
        if (result?.code?.toString() == "1") "${nPid}_${pageId}" else null
    }

    /**
     * Every path both posts to statusLiveData and returns the same object. An empty pid or a
     * logged-out session short-circuits with no network request.
     */
    suspend fun fetchProductCollectionStatus(pid: String?): CollectionStatusResult = withContext(dispatcher) {
        if (pid.isNullOrEmpty() || !UserSessionManager.getInstance().isLoggedIn2) {
            val error = CollectionStatusResult.CheckStatusError()
            statusLiveData.postValue(error)
            return@withContext error
        }
        // 收藏清單中找到此商品才回傳已收藏狀態
        val product = collectionRepo.postCollectionList()?.firstOrNull { it.pid == pid }
        if (product != null) {
            val status = CollectionStatus(isCollected = true, pid = pid)
            val result = CollectionStatusResult.CheckStatus(listOf(status))
            statusLiveData.postValue(result)
            return@withContext result
        }
        // A null list and a missing product both end here, so callers cannot tell a failed request
        // from an uncollected product.
        val error = CollectionStatusResult.CheckStatusError()
        statusLiveData.postValue(error)
        error
    }

    /**
     * Returns without posting to wishlistLiveData.
     */
    suspend fun fetchWishList(): WishlistResult = withContext(dispatcher) {
        val items = collectionRepo.postCollectionList() ?: return@withContext WishlistResult.Error()

        // The count uses every item but the list keeps only non-empty page ids, e.g. three items
        // with one blank pageId give count 3 and two ids.
        val uuidList = items.mapNotNull { item ->
            if (!item.pageId.isNullOrEmpty()) item.pageId else null
        }

        WishlistResult.Done(
            CollectionListInfo(items.size, uuidList)
        )
    }

    @Suppress("unused")
    suspend fun fetchComparingPriceInfo(pid: String): ComparingPrice? = withContext(dispatcher) {
        // A new provider and service are built on every call, and getRetrofit may yield null, so
        // api stays nullable inside the safeApiCall lambda.
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        // Only Success exposes the payload, read here from its data field; every other wrapper
        // case returns null.
        when (val resultWrapper = safeApiCall {
            api?.getComparingPrice(pid)
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.data
            else -> null
        }
    }

    @Suppress("unused")
    suspend fun fetchProductAccessory(pid: String): ProductAccessory? = withContext(dispatcher) {
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        // This endpoint's payload is read from resultData, not data, so each method must read the
        // field its own response type uses.
        when (val resultWrapper = safeApiCall {
            api?.getProductAccessory(pid)
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.resultData
            else -> null
        }
    }

    suspend fun fetchProductCampaignRebate(pid: String): ProductCampaignRebate? = withContext(dispatcher) {
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        when (val resultWrapper = safeApiCall {
            api?.getProductCampaignRebate(pid)
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.resultData
            else -> null
        }
    }

    /**
     * isFull is nullable with default false and is passed to the service unchanged.
     */
    suspend fun fetchProductCompass(pid: String, type: String, isFull: Boolean? = false): ProductCompassResp? = withContext(dispatcher){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        when (val resultWrapper = safeApiCall {
            api?.getProductCompass(pid, type, isFull)
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.data
            else -> null

        }
    }

    suspend fun fetchProductPromotionLabel(pid: String): String? = withContext(dispatcher) {
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        when (val resultWrapper = safeApiCall {
            api?.getPromotionLabel(pid)
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.resultData
            else -> null
        }
    }

    suspend fun fetchProductsReviewInfo(pageId: String): SupplierReviewInfo? = withContext(dispatcher){
        // This call uses a fixed base URL rather than RetrofitProvider.defaultBaseUrl().
        val api = RetrofitProvider("https://api.store.example/", App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        when (val resultWrapper = safeApiCall {
            api?.getSupplierReviewScore(pageId)
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.data
            else -> null
        }
    }

    suspend fun postPersonalProductDiscount(pid: String, source: String): ProductSaleInfo? = withContext(dispatcher){
        val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        when (val resultWrapper = safeApiCall {
            // memberId is read from the session at call time, so it reflects whoever is logged in
            // when the request is made; "2" is passed as the second service argument.
            api?.getProductSaleInfo(ProductDiscountBody(UserSessionManager.getInstance().memberId, source, pid), "2")
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.data
            else -> null
        }
    }

    suspend fun postProductAskQuotation(pid: String): Boolean = withContext(dispatcher){
        val api = RetrofitProvider("https://api.store.example/", App.appContext)
            .getRetrofit()
            ?.create(ShopApiService::class.java)

        when (val resultWrapper = safeApiCall {
            api?.requestProductQuotation(mapOf("productId" to pid, "type" to "quotation"))
        }) {
            is ResultWrapper.Success -> resultWrapper.value?.code.toString() == "1"
            else -> false
        }
    }

    /**
     * 最優惠補單 - Post
     */
    suspend fun postProductBestDiscount(pids: List<String>, product: BestDiscountBody): BestDiscountResp? {
        return withContext(dispatcher) {
            // The session uuid is sent as siteId, pids become claimedCampaignIds, and the single
            // product is wrapped in a one-element list.
            val uuid = LoginSession().getUuid()
            val discountBodyVO =
                BestDiscountBodyVO(claimedCampaignIds = pids, requestParams = listOf(product), siteId = uuid)

            val api = RetrofitProvider("https://api.store.example/", App.appContext)
                .getRetrofit()
                ?.create(ShopApiService::class.java)

            when (val resultWrapper = safeApiCall {
                api?.getProductBestDiscount(discountBodyVO)
            }) {
                is ResultWrapper.Success -> resultWrapper.value?.data
                else -> null
            }
        }
    }

    /**
     * 確認商品為原價 _ Post
     */
    suspend fun postProductCoverPrice(pid: String): Int? {
        return withContext(dispatcher) {
            // The request body is a one-entry map keyed "pid".
            val hashMap = hashMapOf("pid" to pid)

            val api = RetrofitProvider("https://api.store.example/", App.appContext)
                .getRetrofit()
                ?.create(ShopApiService::class.java)

            when (val resultWrapper = safeApiCall {
                api?.getProductSalePrice(hashMap)
            }) {
                is ResultWrapper.Success -> resultWrapper.value?.data
                else -> null
            }
        }
    }


    //====================== 商品通知 ======================
    /**
     * 商品通知 - Post
     */
    suspend fun postProductNotification(pid: String, specId: String): AiResponse<String>? =
        withContext(Dispatchers.IO) {
            // The token is read from EncryptedPrefs on each call and sent as a Bearer
            // authorization header.
            val auth = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"

            val api = RetrofitProvider("https://api.store.example/", App.appContext)
                .getRetrofit()
                ?.create(ShopApiService::class.java)
            when (val resultWrapper = safeApiCall {
                api?.addProductNotice(
                    auth,
                    ProductNotificationBody(
                        UserSessionManager.getInstance().memberId,
                        pid,
                        specId
                    )
                )
            }) {
                is ResultWrapper.Success -> resultWrapper.value.also { notificationLiveData.postValue(NotificationResult.Done(it)) }
                else -> null.also { notificationLiveData.postValue(NotificationResult.Error()) }
            }
        }

    abstract class ProductDataMarker
}
