/*
 * Loads pages of a user's deal orders for one tab, keyed by 1-based page number. Each load sends
 * the query to OrderRepo, with null arguments sent as empty strings. Each page is then shaped for
 * the tab: the REVIEW, WAITING_FOR_SHIPMENT and RECEIVED tabs split deals per product, and every
 * other tab only tags each deal with tabStatus.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fe.calroro.model.Deals
import com.fe.calroro.repository.OrderRepo

class DealOrderResultPagingSource(
    private val userId: String?,
    private val keyword: String?,
    private val sortOrder: String?,
    private val dealStatus: String?,
    private val tabStatus: String?
) : PagingSource<Int, Deals>() {

    companion object

    private val orderRepoLazy = lazy { createOrderRepo() }

    private fun createOrderRepo(): OrderRepo = OrderRepo()

    private val orderRepo: OrderRepo
        get() = orderRepoLazy.value

    /**
     * onEach changes the given deals in place and returns the same list.
     */
    private fun setTabStatusOnDeals(deals: List<Deals>): List<Deals> =
        deals.onEach { it.tabStatus = tabStatus }

    // Splits each deal into one deal per product whose item status matches the tab
    private fun expandDealsByItemStatus(deals: List<Deals>): List<Deals> =
        deals.filter { it.simpleDealStatus == null }
            .onEach { it.tabStatus = tabStatus }
            .flatMap { deal ->
                deal.productData
                    ?.filter { it.simpleDealItemStatus == tabStatus }
                    ?.map { single -> deal.copy(productData = listOf(single)) }
                    ?: emptyList()
            }

    /**
     * For example, on the REVIEW tab, a deal with a null simpleDealStatus and products A (REVIEW)
     * and B (RECEIVED) becomes one copy holding only A. Deals with a non-null simpleDealStatus or
     * no productData are dropped.
     */
    private fun filterDealsByTabStatus(deals: List<Deals>?): List<Deals> {
        val list = deals ?: emptyList()
        val isExpanded = when (tabStatus) {
            "REVIEW",
            "WAITING_FOR_SHIPMENT",
            "RECEIVED" -> true
            else -> false
        }
        return if (isExpanded) expandDealsByItemStatus(list) else setTabStatusOnDeals(list)
    }

    override fun getRefreshKey(state: PagingState<Int, Deals>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        // A prevKey of 2 gives page 3. On the first page, prevKey is null, so a nextKey of 2 gives
        // 1.
        page?.prevKey?.let { return it + 1 }
        page ?: return null
        // A lone page with no keys either way returns null, so the refresh falls back to page 1 in
        // load.
        return page.nextKey?.let { it - 1 }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Deals> {
        val page: Int = params.key ?: 1
        return postOrderListData(page)
    }

    private suspend fun postOrderListData(page: Int): LoadResult<Int, Deals> {
        return try {
            val hasMore: Boolean
            val result = orderRepo.postDealOrderList(
                page,
                tabStatus ?: "",
                userId ?: "",
                keyword ?: "",
                sortOrder ?: "",
                dealStatus ?: ""
            )
            var orderList: List<Deals> = filterDealsByTabStatus(result?.deals)

            // A null response gives an empty page with no next key.
            hasMore = result?.hasMore ?: false
            LoadResult.Page(data = orderList, prevKey = if (page <= 1) null else page - 1, nextKey = if (hasMore) page + 1 else null)
        } catch (exception: Exception) {
            // Any exception from the request or from filtering becomes an error result instead of
            // escaping load.
            LoadResult.Error(exception)
        }
    }
}
