/*
 * Wraps the shop's search and menu network calls in suspend functions that run on the IO
 * dispatcher and return the response data, or null for any result that is not
 * ResultWrapper.Success. Most of these functions build a new Retrofit service on each call, send
 * the user token read once when the repository is created, and unwrap Success. search and
 * fetchMenuCampaigns hand off to searchAiResult and fetchMenuCampaignsList instead. Three value
 * classes with hand-written equals, hashCode and toString describe search inputs so callers can
 * compare them field by field. fetchMenuProductGroupByMenuId is the only call that reshapes its
 * result, trimming product lists for a two-column layout.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiChatResponse
import com.fe.calroro.model.DimensionItemVO
import com.fe.calroro.model.AiKeywordGroup
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiMenuGroup
import com.fe.calroro.model.AiPostMarketPid
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiProductMenuInfo
import com.fe.calroro.model.AiSearchDescribe
import com.fe.calroro.model.AiSearchResult
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchRepo : BaseRepo() {
    enum class SearchActionType {
        BY_CID,
        BY_MARKET_PID,
        BY_SHORTCUT_KEYWORDS,
        BY_SUPPLIER_ID,
        BY_AI_DESCRIBE, // Search With AI Describe
        BY_SHORTCUT_ID,
        BY_PIN_TOP_PINDS,

        ACTION_UNKNOWN

    }

    /**
     * Groups the inputs of one search so two searches can be compared by value. Every field takes
     * part in equals and hashCode, including the mutable withHotSale and pinTopPids, so the hash
     * follows their current values.
     */
    class AiSearchKey(
        val searchCid: String?,
        val shortcutKeyword: String?,
        val supplierId: String?,
        val aiSearchDescribe: String?,
        val shortcutId: String?,
        val marketPids: List<String>?,
        var withHotSale: Boolean? = false,
        var pinTopPids: String?
    ) {
        /**
         * Compares field by field. marketPids uses List equality, so the same ids in the same
         * order match and a different order does not.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AiSearchKey) return false

            if (searchCid != other.searchCid) return false
            if (shortcutKeyword != other.shortcutKeyword) return false
            if (supplierId != other.supplierId) return false
            if (aiSearchDescribe != other.aiSearchDescribe) return false
            if (shortcutId != other.shortcutId) return false
            if (marketPids != other.marketPids) return false
            if (withHotSale != other.withHotSale) return false
            if (pinTopPids != other.pinTopPids) return false

            return true
        }

        /**
         * Folds each field in with the usual 31 multiplier, counting a null field as 0, so keys
         * that are equal under equals get equal hashes. For example, if only searchCid is set, the
         * result is searchCid.hashCode() times 31^7, with Int overflow wrapping.
         */
        override fun hashCode(): Int {
            var result = searchCid?.hashCode() ?: 0
            result = 31 * result + (shortcutKeyword?.hashCode() ?: 0)
            result = 31 * result + (supplierId?.hashCode() ?: 0)
            result = 31 * result + (aiSearchDescribe?.hashCode() ?: 0)
            result = 31 * result + (shortcutId?.hashCode() ?: 0)
            result = 31 * result + (marketPids?.hashCode() ?: 0)
            result = 31 * result + (withHotSale?.hashCode() ?: 0)
            result = 31 * result + (pinTopPids?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AiSearchKey(searchCid=$searchCid, shortcutKeyword=$shortcutKeyword, supplierId=$supplierId, aiSearchDescribe=$aiSearchDescribe, shortcutId=$shortcutId, marketPids=$marketPids, withHotSale=$withHotSale, pinTopPids=$pinTopPids)"
        }
    }

    /**
     * Filter sent with a search. Gson writes brandFilter under the JSON key brand, and token falls
     * back to a fixed default string when the caller gives none.
     */
    class SearchFilter(
        @SerializedName("brand")
        val brandFilter: List<String>?,
        val token: String = "d3lhMl9zZXJ2aWNlX3ZlcmlmaWVk"
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SearchFilter) return false

            if (brandFilter != other.brandFilter) return false
            // Two filters with the same brands but different tokens are not equal.
            if (token != other.token) return false

            return true
        }

        /**
         * token cannot be null, so it is hashed directly without the 0 fallback.
         */
        override fun hashCode(): Int {
            var result = brandFilter?.hashCode() ?: 0
            result = 31 * result + token.hashCode()
            return result
        }

        override fun toString(): String {
            return "SearchFilter(brandFilter=$brandFilter, token=$token)"
        }

    }

    /**
     * Holds the keyword, site, sort and filter settings of a search. keywordForFilter is the only
     * mutable field and still counts in equals and hashCode.
     */
    class FilterCondition(
        val searchKeyword: String?,
        val siteId: String?,
        val sort: String?,
        val searchFilter: SearchFilter?,
        val defaultDimension: List<DimensionItemVO?>?,
        var keywordForFilter: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterCondition) return false

            if (searchKeyword != other.searchKeyword) return false
            if (siteId != other.siteId) return false
            if (sort != other.sort) return false
            if (searchFilter != other.searchFilter) return false
            // defaultDimension compares as a List, so element order and null entries both matter.
            if (defaultDimension != other.defaultDimension) return false
            if (keywordForFilter != other.keywordForFilter) return false

            return true
        }

        override fun hashCode(): Int {
            var result = searchKeyword?.hashCode() ?: 0
            result = 31 * result + (siteId?.hashCode() ?: 0)
            result = 31 * result + (sort?.hashCode() ?: 0)
            result = 31 * result + (searchFilter?.hashCode() ?: 0)
            result = 31 * result + (defaultDimension?.hashCode() ?: 0)
            result = 31 * result + (keywordForFilter?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FilterCondition(searchKeyword=$searchKeyword, siteId=$siteId, sort=$sort, searchFilter=$searchFilter, defaultDimension=$defaultDimension, keywordForFilter=$keywordForFilter)"
        }
    }

    /**
     * Evaluated once when the instance is constructed, so every request from this repository sends
     * that same value.
     */
    private val userToken = UserInfoHelper.getToken()

    fun getUserToken(): String = userToken

    /**
     * Runs searchAiResult on the IO dispatcher and returns its result unchanged: useFilter picks
     * the shortcut search, otherwise the filtered search with sort, filter and paging.
     */
    suspend fun search(
        searchKeyword: String?,
        siteId: String?,
        supplierId: String?,
        sort: String?,
        searchFilter: SearchFilter?,
        page: Int,
        pageSize: Int,
        useFilter: Boolean,
        keywordForFilter: String?,
        loadedCount: Int?
    ) = withContext(Dispatchers.IO) {
        // this@SearchRepo is needed because the bare this inside withContext is the
        // CoroutineScope. pageSize reaches searchAiResult as rows and loadedCount as
        // preResultSize.
        searchAiResult(
            useFilter,
            this@SearchRepo,
            filter = searchFilter,
            keyword = searchKeyword,
            supplierId = supplierId,
            sorting = sort,
            siteId = siteId,
            keywordForFilter = keywordForFilter,
            page = page,
            rows = pageSize,
            preResultSize = loadedCount
        )
    }

    suspend fun fetchMenu(): AiMenuGroup? =
        withContext(Dispatchers.IO) {
            // A new RetrofitProvider is built on every call. If its retrofit is null, the service
            // is null and the call inside safeApiCall evaluates to null without a request being
            // made.
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                shopApiService?.getAiMenuGroup(userToken)
            }
            // Only Success is unwrapped, and its value or data can still be null. A null return
            // can therefore mean a failed call, a null body or empty data.
            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun fetchProductMenuInfoByPid(pid: String?): AiProductMenuInfo? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // pid is passed through as given, even when it is null.
                shopApiService?.getProductMenuInfo(pid, userToken)
            }

            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun fetchMenuCampaigns(cid: String?) =
        withContext(Dispatchers.IO) {
            // A null cid is sent as an empty string. No user token is passed from here.
            fetchMenuCampaignsList(cid.orEmpty())
        }

    suspend fun fetchMenuProduct(
        cid: String?,
        supplierId: String?
    ): AiCategory? {
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // The arguments go in the order cid, token, supplierId.
                shopApiService?.getMenuProducts(cid, userToken, supplierId)
            }
            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }
    }

    suspend fun fetchMenuProductGroupByMenuId(
        spanCount: Int,
        menuId: String?,
        siteId: String?
    ): AiMenuGroup? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                shopApiService?.queryMenuProductGroup(menuId, userToken, siteId)
            }

            // When spanCount is not 2, this value is returned unchanged.
            var menuGroup = if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }

            // With two columns, keep up to three products and trim the rest to an even count
            if (spanCount == 2) {
                // Collects the menus in a new list, so trimmed copies replace the originals
                // without modifying the response's list.
                val menus = mutableListOf<AiMenu>()
                menuGroup?.menus?.forEach { menu ->
                    val productCountInMenu = menu.products?.size ?: 0
                    // Worked numbers: 6 products give keep 3 and a leftover of 3, which is odd, so
                    // quantity is 2 + 3 = 5 and the menu keeps its first five products. With 5
                    // products the leftover is 2, which is even, so the menu is kept whole. With 0
                    // to 3 products, or a null products list, the leftover is 0 and the menu is
                    // kept whole.
                    val keepProductQuantity = productCountInMenu.coerceAtMost(3)
                    val products = (productCountInMenu - keepProductQuantity)

                    val quantity = (products - (products % 2)) + keepProductQuantity
                    if ((products % 2) == 0) {
                        menus.add(menu)
                    } else if (quantity > 0) {
                        // The copy carries every field unchanged except products, which becomes a
                        // subList view holding the first quantity items of the original list.
                        menus.add(
                            AiMenu(
                                id = menu.id,
                                name = menu.name,
                                imgUrl = menu.imgUrl,
                                level = menu.level,
                                bsites = menu.bsites,
                                products = menu.products?.subList(0, quantity),
                                campaigns = menu.campaigns,
                                shortName = menu.shortName,
                                subMenus = menu.subMenus,
                                nextLevel = menu.nextLevel
                            )
                        )
                    }
                }
                // Replaces the result even when the call failed. With spanCount 2, a null
                // menuGroup becomes an AiMenuGroup with an empty menu list and null campaigns
                // rather than null.
                menuGroup = AiMenuGroup(
                    menus,
                    menuGroup?.campaigns
                )
            }

            return@withContext menuGroup
        }

    suspend fun fetchMenuCacheProduct(
        cid: String?,
        supplierId: String?
    ): List<AiProduct?>? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // The arguments go in the order cid, token, supplierId, the same as in
                // fetchMenuProduct.
                shopApiService?.getCategoryProductCache(cid, userToken, supplierId)
            }
            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun fetchRelativeBsite(menuIdLarge: String?): List<BSite?>? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // Unlike most calls here, only the menu id is sent, with no user token.
                shopApiService?.getRelatedBSites(menuIdLarge)
            }

            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun fetchKeyword(
        siteId: String?,
        pid: String?
    ): AiKeywordGroup? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // The token comes first, then siteId and pid, each of which may be null.
                shopApiService?.getKeywordCluster(userToken, siteId, pid)
            }

            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun searchAiKeyword(
        keyword: String?,
        siteId: String?,
        menuId: String?,
        withHotSale: Boolean?
    ): AiSearchResult? {
        // true becomes "1", while false and null both become null, so only "1" or null is ever
        // passed as the hot-sale argument.
        val hotSaleToString = if (withHotSale == true) "1" else null
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                shopApiService?.aiSearch(
                    keyword,
                    siteId,
                    menuId,
                    userToken,
                    hotSaleToString
                )
            }

            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }
    }

    suspend fun searchSupplierId(supplierId: String?): AiSearchResult? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // The supplier id is sent with the user token, and a null id is passed through
                // unchanged.
                shopApiService?.getSupplierProducts(supplierId, userToken)
            }

            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun fetchProductDetail(marketPids: AiPostMarketPid?): List<AiProduct?>? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            // The AiPostMarketPid object is passed as is, and no user token is added.
            val response = safeApiCall { shopApiService?.getProductDetails(marketPids) }
            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun searchAiChatProducts(describe: String?): AiChatResponse? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            // The request body carries the user token as pseudoId together with the free-text
            // describe, which may be null.
            val searchDescribe = AiSearchDescribe(
                pseudoId = userToken,
                desc = describe
            )
            val response = safeApiCall {
                shopApiService?.searchByDescription(searchDescribe)
            }
            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }

    suspend fun fetchFetLifeProduct(
        pinTopPids: String?
    ): AiSearchResult? =
        withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.baseUrl, App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall {
                // The token and the single pinTopPids string are passed in that order, and
                // pinTopPids may be null.
                shopApiService?.getCoinProducts(
                    userToken,
                    pinTopPids
                )
            }
            return@withContext if (response is ResultWrapper.Success) {
                response.value?.data
            } else {
                null
            }
        }
}
