/*
 * Loads keyword search results page by page for the Paging library and marks each product as liked
 * when its pageId is in the user's collection list. load reads searchParams, which must be set
 * before loading, and passes them to searchKeyword. On the first call that reaches searchKeyword,
 * it fetches the collection ids before requesting a page of 20 products. If that fetch throws, the
 * flag stays set and the next load tries again. Each page also updates loadedCount,
 * searchDimension and keywords, so these fields describe the most recently loaded page.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.DimensionItemVO
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.SearchRepo
import kotlinx.coroutines.CoroutineScope

class SearchResultPagingSource(
    private val lifeScope: CoroutineScope,
    private val enabled: Boolean
) : PagingSource<Int, AiProduct>() {

    /**
     * Running total of products returned by this source. Each request is sent the count from
     * earlier pages only, because the new page's size is added after the request returns.
     */
    private var loadedCount: Int = 0

    private val searchRepo by lazy { SearchRepo() }

    private val collectionRepo by lazy { CollectionRepo() }

    /**
     * Cleared once the collection list has been fetched, so later pages reuse collectionIds
     * without another request.
     */
    private var firstPage = true

    /**
     * Replaced as a whole on each fetch, and null pageIds are dropped; a null response leaves it
     * empty.
     */
    val collectionIds = mutableListOf<String>()

    /**
     * While this is null or has an empty keyword, every load returns an error.
     */
    var searchParams: SearchRepo.FilterCondition? = null

    var searchDimension: List<DimensionItemVO>? = null
        private set

    var keywords: List<String>? = null
        private set

    private suspend fun fetchCollectionList() {
        val productDTOs = collectionRepo.postCollectionList()
        collectionIds.clear()
        collectionIds.addAll(productDTOs?.mapNotNull { it.pageId } ?: listOf())
    }

    /**
     * Every refresh restarts from page 1, whatever the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, AiProduct>): Int? = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AiProduct> {
        val page = params.key ?: 1
        if (!enabled) return LoadResult.Error(Exception())
        searchParams?.let { params ->
            if (!params.searchKeyword.isNullOrEmpty()) {
                return searchKeyword(
                    keyword = params.searchKeyword!!,
                    siteId = params.siteId,
                    supplierId = null,
                    sort = params.sort,
                    searchFilter = params.searchFilter,
                    page = page,
                    useFilter = false,
                    keywordForFilter = params.keywordForFilter,
                    loadedCount = loadedCount
                )
            }
        }
        return LoadResult.Error(Exception())
    }

    private suspend fun searchKeyword(
        keyword: String,
        siteId: String?,
        supplierId: String?,
        sort: String?,
        searchFilter: SearchRepo.SearchFilter?,
        page: Int,
        useFilter: Boolean,
        keywordForFilter: String?,
        loadedCount: Int?
    ): LoadResult<Int, AiProduct> {
        return try {
            if (firstPage) {
                fetchCollectionList()
                firstPage = !firstPage
            }

            val searchResultDTO = searchRepo.search(
                searchKeyword = keyword,
                siteId = siteId,
                supplierId = supplierId,
                sort = sort,
                searchFilter = searchFilter,
                page = page,
                pageSize = 20,
                useFilter = useFilter,
                keywordForFilter = keywordForFilter,
                loadedCount = loadedCount
            )
            val products = searchResultDTO?.products ?: listOf()
            markLikedProducts(products, collectionIds)
            // Example: after two pages of 20, the third request is sent 40, and this total becomes
            // 60 when the third page returns.
            this.loadedCount += products.size
            searchDimension = searchResultDTO?.searchDimension ?: listOf()
            keywords = searchResultDTO?.keywords ?: listOf()
            // Another page is offered while page is at most totalPage. With totalPage 2, pages 1
            // and 2 give next keys and page 3 ends the list. A missing pagination counts as 0, so
            // page 1 ends the list at once.
            return LoadResult.Page(
                data = products,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (page <= (searchResultDTO?.pagination?.totalPage ?: 0)) page + 1 else null
            )
        } catch (e: Exception) {
            // Exceptions from either the collection fetch or the search become an error result
            // instead of propagating.
            LoadResult.Error(e)
        }
    }

    /**
     * Sets isLike to whether each product's pageId appears in likedIds, overwriting earlier
     * values. A null or empty likedIds leaves the products untouched.
     */
    fun markLikedProducts(productItems: List<AiProduct>?, likedIds: List<String>?) {
        likedIds?.let { collectionIds ->
            if (collectionIds.isNotEmpty()) {
                productItems?.let { productItems ->
                    for (productItem in productItems) {
                        val productId = productItem.pageId
                        productItem.isLike = false
                        for (collection in collectionIds) {
                            if (collection == productId) {
                                productItem.isLike = true
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
