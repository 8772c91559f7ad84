/*
 * Loads pages of products for a shipping-fee campaign rule, keyed by 1-based page number. The
 * first successful load also fetches the collection list into pageIds. Each load checks the rule,
 * sends the current keywordFilter and categoryFilter to ProductCampaignRepo, and replaces
 * titleList, keywordList and enableKeywordSearch with the latest response. Filters are read when a
 * load runs, so setting them affects only later loads or refreshes.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ProductCampaignRepo

class CampaignShipFeePagingSource(
    private val shippingFeeRule: ShippingFeeRuleInfo?
) : PagingSource<Int, AiProduct>() {

    private var hasMoreProducts = false
    /**
     * Cleared only after fetchCollectionList returns, so a load where that call throws fetches the
     * collection list again on the next load.
     */
    private var firstLoad = true

    private val collectionRepoLazy = lazy { createCollectionRepo() }
    private fun createCollectionRepo() = CollectionRepo()
    private val collectionRepo get() = collectionRepoLazy.value
    var pageIds = ArrayList<String>(); private set
    var titleList: List<CampaignTicketTitle> = emptyList(); private set
    var keywordList: List<String> = emptyList(); private set
    var enableKeywordSearch: Boolean? = true; private set

    var keywordFilter: String? = null
    var categoryFilter: String? = null

    private val productCampaignRepoLazy = lazy { createProductCampaignRepo() }
    private fun createProductCampaignRepo() = ProductCampaignRepo()
    private val productCampaignRepo get() = productCampaignRepoLazy.value

    private suspend fun fetchCampaignProducts(page: Int): LoadResult<Int, AiProduct> {
        try {
            // The collection list is only fetched on the first load
            if (firstLoad) {
                fetchCollectionList()
            }
            firstLoad = false

            // A missing rule, supplier id or shipment preserve value gives an error with no
            // message before any product request is sent.
            val info = shippingFeeRule ?: return LoadResult.Error(Exception())
            val supplierId = info.supplierId ?: return LoadResult.Error(Exception())
            val preserve = info.shipmentPreserve ?: return LoadResult.Error(Exception())

            val param = productCampaignRepo.fetchCampaignShipFeeProducts(
                supplierId = supplierId,
                shippingPreserve = preserve,
                pageIndex = page,
                searchKeyword = categoryFilter,
                filterKeyword = keywordFilter,
                shippingFeeAmount = info.amount,
                shippingFeeThreshold = info.threshold
            )
            val products = param?.productPaging?.products ?: emptyList()
            // A null response, or one without paging data, gives an empty page with no next key,
            // which ends paging.
            hasMoreProducts = param?.productPaging?.hasMore ?: false
            titleList = param?.title ?: emptyList()
            keywordList = param?.keywords ?: emptyList()
            enableKeywordSearch = param?.enableKeywordSearch ?: true

            // For example, page 1 gives prevKey null, and page 3 with hasMore gives prevKey 2 and
            // nextKey 4.
            return LoadResult.Page(
                data = products,
                prevKey = if (page <= 1) null else page - 1,
                nextKey = if (hasMoreProducts) page + 1 else null
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    private suspend fun fetchCollectionList() {
        val list = collectionRepo.postCollectionList()
        val newList = list?.mapNotNull { it.pageId } ?: emptyList()
        // Clears and refills the same ArrayList, so anyone holding pageIds sees the new ids.
        pageIds.clear()
        pageIds.addAll(newList)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AiProduct> {
        val page = params.key ?: 1

        return fetchCampaignProducts(page)
    }

    override fun getRefreshKey(state: PagingState<Int, AiProduct>): Int? {
        // Every refresh restarts from page 1, whatever the scroll position.
        return 1
    }
}
