/*
 * Loads the products of one gather campaign as a single Paging page and marks each product as
 * liked when its pageId is in the user's collection list. On the first load the collection list is
 * fetched and its pageIds are cached; later loads on the same instance reuse that cache. A missing
 * gatherCode, or any exception from either repository, turns into LoadResult.Error.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.GatherCampaign
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ProductCampaignRepo

class CampaignGatherProductSource(
    private val gatherCode: String?,
    private val gatherType: String?
)  : PagingSource<Int, AiProduct>() {

    private val productRepo: ProductCampaignRepo by lazy { ProductCampaignRepo() }

    private val collectionRepo: CollectionRepo by lazy { CollectionRepo() }

    /**
     * Holds the collected pageIds that fetchCollectionList fills and updateLikes matches against.
     */
    val pageIds = mutableListOf<String>()

    /**
     * The flag is cleared only after fetchCollectionList returns, so if that fetch throws, the
     * next load fetches the list again.
     */
    private var isFirstLoad = true

    private suspend fun fetchCampaignProducts(page: Int): LoadResult<Int,  AiProduct> {
        return try {
            if (isFirstLoad) {

                fetchCollectionList()

                isFirstLoad = false
            }

            // The null check runs after the collection fetch, so a null code still costs one
            // collection request before the Error is returned.
            val gatherCode =
                gatherCode ?: return LoadResult.Error(Exception())

            // If the repository returns null, the let block is skipped and the page holds an empty
            // list.
            val products: List<AiProduct> = this.productRepo.fetchGatherCampaign(gatherCode, gatherType)?.let { gather: GatherCampaign ->
                updateLikes(gather.products, pageIds)
                gather.products
            }?: listOf()

            // Both keys are null, so Paging stops after this one page.
            LoadResult.Page(
                data = products,
                prevKey = null,
                nextKey = null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Products without a pageId are skipped, and a null response leaves the list empty. The shared
     * pageIds list is replaced only after the fetch returns.
     */
    private suspend fun fetchCollectionList() {
        val productList: List<AiProduct>? = collectionRepo.postCollectionList()
        val pageIdList = mutableListOf<String>()

        if (productList != null) {
            for (prdt in productList) {
                val uuid = prdt.pageId ?: continue
                pageIdList.add(uuid)
            }
        }

        this.pageIds.clear()
        this.pageIds.addAll(pageIdList)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int,  AiProduct> =
        fetchCampaignProducts(page = params.key ?: 1)

    /**
     * A refresh restarts from key 1, the same key load uses when none is given.
     */
    override fun getRefreshKey(state: PagingState<Int,  AiProduct>): Int? = 1

    /**
     * Each product is first reset to not liked, then set to liked if its pageId matches. For
     * example, with pageIds ["a","b"], products "b" and "c" end up true and false. If pageIds is
     * null or empty, or products is null, every isLike keeps its old value.
     */
    fun updateLikes(products: List<AiProduct>?, pageIds: List<String>?) {

        if ((pageIds != null) && pageIds!!.isNotEmpty() && products != null) {
            for (aiProduct in products) {
                val pageId: String? = aiProduct.pageId
                aiProduct.isLike = false

                val uuid: String? = pageIds.firstOrNull { it == pageId }

                if (uuid != null) {
                    aiProduct.isLike = true
                }
            }
        }
    }
}
