/*
 * Loads product rows for a paged list, either page by page for a campaign or as a single page for
 * a set of collection ids. Before the first successful load it fetches the user's collection page
 * ids, which are then used to mark matching products as liked. Raw product groups are turned into
 * display rows by groupProductList according to each group's pattern. On the collection path,
 * keyword can instead filter the cached groupStyles by product name without fetching again.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignGroupProducts
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ProductCampaignRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * If campaignId is set it is used even when collectionIds is also set; if both are null, every
 * load returns an error.
 */
class CampaignResultPagingSource(
    private val campaignId: String? = null,
    private val collectionIds: List<String>? = null
): PagingSource<Int, AiGroupStyleVO>() {

    private val productRepo: ProductCampaignRepo by lazy { ProductCampaignRepo() }
    private val collectionRepo: CollectionRepo by lazy { CollectionRepo() }

    /**
     * keyword and category are read again on every load, so changes take effect only when the
     * source reloads. On the campaign path, category is sent as searchKeyword and keyword as
     * filterKeyword.
     */
    var keyword: String? = null
    var category: String? = null

    private var hasMore = false
    /**
     * When this list is non-empty, the collection path filters or returns it and does not call the
     * repository.
     */
    var groupStyles: List<AiGroupStyleVO> = emptyList()
    val likedPageIds = mutableListOf<String>()
    /**
     * This is cleared only after fetchCollectionList returns. If that fetch throws, the flag stays
     * true and the next load tries it again.
     */
    private var pendingCollectionLoad = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AiGroupStyleVO> {
        // The initial load has no key, so it starts at page 1.
        val pageNumber = params.key ?: 1
        return fetchCampaignProducts(pageNumber)
    }

    /**
     * A refresh always starts again from page 1, whatever position the user had scrolled to.
     */
    override fun getRefreshKey(state: PagingState<Int, AiGroupStyleVO>): Int? {
        return 1
    }

    /** api提供的檔期商品活動資訊 **/
    private suspend fun fetchCampaignProducts(page:Int): LoadResult<Int, AiGroupStyleVO> {

        try {
            if (pendingCollectionLoad) {
                fetchCollectionList()
            }
            pendingCollectionLoad = false

            if (campaignId != null) {
                val resp = productRepo.fetchCampaignGroupProducts(campaignId, page, searchKeyword = category, filterKeyword = keyword)
                // Products are marked as liked before grouping so that the rows built from them
                // carry the flag.
                resp?.groupProducts?.forEach {
                    if(!it.products.isNullOrEmpty()) {
                        it.products.markLikedProducts(likedPageIds)
                    }
                }
                val list = groupProductList(resp?.groupProducts ?: emptyList())

                // A null response gives hasMore false, which ends paging. For example, page 3 with
                // hasMore true gives prevKey 2 and nextKey 4.
                hasMore = resp?.hasMore ?: false

                return LoadResult.Page(
                    data = list,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (!hasMore) null else page + 1
                )
            } else if (collectionIds != null) {
                val list = if (groupStyles.isNotEmpty()) {
                    if (!keyword.isNullOrBlank()) {
                        filterProductsByName(keyword!!)
                    } else groupStyles
                } else {
                    // The event's products come back as one untitled group of single rows.
                    val products = collectionRepo.postProductList(collectionIds) ?: emptyList()
                    products.markLikedProducts(likedPageIds)
                    groupProductList(listOf(CampaignGroupProducts(null, null, null, null, products)))
                }

                // The collection path always returns a single page with no next key.
                hasMore = false

                return LoadResult.Page(
                    data = list,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (!hasMore) null else page + 1
                )
            }

            return LoadResult.Error(Exception())

        } catch (e: Exception) {
            // Any exception from either repository is returned as a load error instead of being
            // thrown.
            return LoadResult.Error(e)
        }
    }

    private suspend fun fetchCollectionList() {
        // Entries with a null pageId are dropped, and a null response gives an empty list. The ids
        // are replaced each time, not added to the old ones.
        val collections = collectionRepo.postCollectionList()?.mapNotNull { it.pageId }.orEmpty()
        likedPageIds.clear()
        likedPageIds.addAll(collections)
    }

    /**
     * The match ignores case, so "tea" matches "Green Tea". Groups with no matching product are
     * dropped, and each remaining group becomes one PRODUCT row holding only its matched products.
     */
    private fun filterProductsByName(keyword: String): List<AiGroupStyleVO> {
        val list = mutableListOf<AiGroupStyleVO>()
        groupStyles.forEach { styleVO ->
            styleVO.product?.let { products ->
                val filteredProducts = products.filter { product ->
                    product.name?.let { name ->
                        name.contains(keyword) || name.lowercase().contains(keyword.lowercase())
                    } ?: false
                }
                if (filteredProducts.isNotEmpty()) {
                    list.add(
                        AiGroupStyleVO(
                            AiGroupStyle.PRODUCT,
                            "",
                            null,
                            null,
                            null,
                            filteredProducts
                        )
                    )
                }
            }
        }
        return list
    }

    private suspend fun groupProductList(data: List<CampaignGroupProducts>?): List<AiGroupStyleVO> {
        return withContext(Dispatchers.IO) {
            val list = mutableListOf<AiGroupStyleVO>()
            data?.forEach {
                val pattern = it.pattern
                val products = it.products
                // For TWO_FIVE and ONE_SIX a group needs at least 7 products and shows only the
                // first 7. A group of 10 shows 7, and a group of 5 produces no row.
                when (pattern) {
                    "TWO_FIVE", "ONE_SIX" -> {
                        if (!products.isNullOrEmpty() && products.size >= 7) {
                            list.add(
                                AiGroupStyleVO(
                                    AiGroupStyle.toGroupStyleType(pattern),
                                    null,
                                    null,
                                    it.groupTitle,
                                    null,
                                    products.subList(0, 7),
                                    it.groupBorderColor,
                                    it.groupTitleColor
                                )
                            )
                        }
                    }

                    "ONE_TWO" -> {
                        // A ONE_TWO group needs at least 3 products and becomes a HEADER row of
                        // the first 3. Any more are not shown.
                        if (!products.isNullOrEmpty() && products.size >= 3) {
                            list.add(
                                AiGroupStyleVO(
                                    AiGroupStyle.HEADER,
                                    null,
                                    null,
                                    it.groupTitle,
                                    null,
                                    products.subList(0, 3),
                                    it.groupBorderColor,
                                    it.groupTitleColor
                                )
                            )
                        }
                    }

                    else -> {
                        // A divider row is added only for a titled group with products. The
                        // collection path passes a null title and pattern, so it gets single rows
                        // only.
                        if (!products.isNullOrEmpty()
                            && !it.groupTitle.isNullOrBlank()
                        ) {
                            list.add(
                                AiGroupStyleVO(
                                    AiGroupStyle.DIVIDER_HEADER,
                                    "",
                                    null,
                                    it.groupTitle,
                                    null,
                                    emptyList()
                                )
                            )
                        }

                        // Each product becomes its own PRODUCT row, in the order of the list.
                        products.let {
                            it?.forEach {
                                list.add(
                                    AiGroupStyleVO(
                                        AiGroupStyle.PRODUCT,
                                        "",
                                        null,
                                        null,
                                        null,
                                        listOf(it)
                                    )
                                )
                            }
                        }
                    }
                }
            }
            list
        }
    }

    /**
     * This changes the products in place. If there are no liked ids, isLike is left as it was and
     * is not reset to false.
     */
    fun List<AiProduct>?.markLikedProducts(likedIds: MutableList<String>?) {
        if (likedIds.isNullOrEmpty() || this.isNullOrEmpty()) return
        this.forEach { product ->
            product.isLike = likedIds.any { it == product.pageId }
        }
    }
}
