/*
 * Pages through valid campaigns in groups of 20. The first load fetches every valid campaign id
 * and caches it. Each page takes a slice of the cached ids and asks the repository for the details
 * of that slice. Page keys are indexes that start at 0.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.repository.ProductCampaignRepo
import kotlin.math.min

class CampaignListPagingSource : PagingSource<Int, CampaignInfo>() {

    /**
     * The id list is filled only while it is empty, so an empty or failed fetch is tried again on
     * the next load.
     */
    private val loadedCampaigns = mutableListOf<String>()

    private val productRepo: ProductCampaignRepo by lazy { ProductCampaignRepo() }

    private val pageSize = 20

    private suspend fun fetchCampaignListPage(
        page: Int
    ): LoadResult<Int, CampaignInfo> {
        return try {

            if (loadedCampaigns.isEmpty()) {
                val totalValidCampaignList = this.productRepo.fetchCampaignValidCount()

                if (!totalValidCampaignList.isNullOrEmpty()) {
                    loadedCampaigns.addAll(totalValidCampaignList)
                }
            }

            // With no campaign ids, the load returns an Error instead of an empty page.
            if (loadedCampaigns.isEmpty()) return LoadResult.Error(Exception())

            // Pages count from 0: with 45 campaigns, page 1 covers 20..40 and page 2 covers
            // 40..45, where nextKey becomes null.
            val fromIndex = page * pageSize
            val toIndex = min(fromIndex + pageSize, loadedCampaigns.size)

            val sublist = loadedCampaigns.subList(fromIndex, toIndex)
            // A null response gives an empty page, but the keys still advance, so paging continues
            // past it.
            val campaignListResponse = this.productRepo.fetchCampaignListInfo(sublist)

            LoadResult.Page(
                data = campaignListResponse?.campaigns ?: listOf(),
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (toIndex == loadedCampaigns.size) null else page + 1
            )

        } catch (e: Exception) {
            // Any exception from either repository call or from the slice becomes an Error result.
            LoadResult.Error(e)
        }
    }

    /**
     * The initial load has no key, so it starts at page 0.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int,  CampaignInfo> =
        fetchCampaignListPage(page = params.key ?: 0)

    /**
     * A refresh always restarts from the first page, key 0.
     */
    override fun getRefreshKey(state: PagingState<Int,  CampaignInfo>): Int? = 0
}
