/*
 * Loads e-tickets page by page for the Paging library and filters each page before it is shown.
 * load passes the page number to postETicketData, which requests that page with parserInfo and
 * filters the tickets. It also stores campaignUrl, storeWording and screenshotAvailable from the
 * latest response for callers to read. When parserInfo has a dealId, tickets are limited to
 * allowedSns, the first ticket gets a see-all flag and every ticket gets the notice. Without a
 * dealId, tickets are filtered by status.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fe.calroro.model.ETicketParserInfo
import com.fe.calroro.model.ETicketResp
import com.fe.calroro.model.TicketInvalidStatusType
import com.fe.calroro.model.TicketStatusType
import com.fe.calroro.repository.ETicketRepo

class TicketResultPagingSource(
    private val parserInfo: ETicketParserInfo?,
    private val allowedSns: List<String>?,
    private val status: TicketStatusType,
    private val invalidStatusType: TicketInvalidStatusType,
) : PagingSource<Int, ETicketResp>() {

    var campaignUrl: String? = null
        private set

    var storeWording: String? = null
        private set

    /**
     * Defaults to true and stays true when the response leaves the value out.
     */
    var screenshotAvailable: Boolean = true
        private set

    private val eTicketRepo: ETicketRepo by lazy { ETicketRepo() }

    /**
     * Every refresh restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ETicketResp>): Int? = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ETicketResp> {
        val page = params.key ?: 1
        return postETicketData(page)
    }

    private suspend fun postETicketData(page: Int): LoadResult<Int, ETicketResp> {
        try {
            val eTicketRespVO = eTicketRepo.postETicketData(
                info = parserInfo,
                pageIndex = page
            )

            var listItems = eTicketRespVO?.digitalTickets ?: listOf()
            // Filtering is done per page, so a page can come back empty while hasMore still lets
            // paging continue.
            listItems = filterTickets(listItems)
            val hasMore = eTicketRespVO?.hasMore ?: false

            campaignUrl = eTicketRespVO?.campaignUrl
            storeWording = eTicketRespVO?.storeWording
            screenshotAvailable = eTicketRespVO?.screenshotAvailable ?: true

            // In deal mode only the first remaining ticket carries the see-all flag, which is
            // shown unless the response asks to hide the button.
            if (!parserInfo?.dealId.isNullOrEmpty()) {
                if (listItems.isNotEmpty()) {
                    val firstItem = listItems.firstOrNull()
                    firstItem?.isSeeAllVisibility = !(eTicketRespVO?.hideSeeAllTicketBtn ?: false)
                    listItems.forEach { it.notice = eTicketRespVO?.notice }
                }
            }
            return LoadResult.Page(
                data = listItems,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (hasMore) page + 1 else null
            )

        } catch (e: Exception) {
            // Network or parsing exceptions become an error result that the Paging library
            // reports.
            return LoadResult.Error(e)
        }
    }

    /**
     * An empty page is returned as it is in both modes.
     */
    private fun filterTickets(listItems: List<ETicketResp>): List<ETicketResp> {
        if (listItems.isEmpty()) {
            return listItems
        }
        return if (!parserInfo?.dealId.isNullOrEmpty()) {
            val temp = mutableListOf<ETicketResp>()
            // With a dealId, keeps only tickets whose sn is in allowedSns and drops tickets with
            // no sn. A null or empty allowedSns returns every ticket unfiltered.
            allowedSns?.takeIf { it.isNotEmpty() }?.let { allowedSns ->
                listItems.forEach {
                    it.sn?.let { sn ->
                        if (allowedSns.contains(sn)) {
                            temp.add(it)
                        }
                    }
                }
            } ?: run {
                return listItems
            }
            temp
        } else {
            // Without a dealId, ALL keeps every ticket and NOT_REDEEMED keeps unstamped tickets.
            // Any other status keeps stamped tickets whose stampType equals the name of
            // invalidStatusType.
            if (status == TicketStatusType.ALL) {
                listItems
            } else if (status == TicketStatusType.NOT_REDEEMED) {
                listItems.filter { it.stamp == null }
            } else {
                val temp = mutableListOf<ETicketResp>()
                val invalidTicketList = listItems.filter { it.stamp != null }
                if (invalidTicketList.isNotEmpty()) {
                    invalidTicketList.forEach {
                        if (it.stamp?.stampType == invalidStatusType.name) {
                            temp.add(it)
                        }
                    }
                }
                temp
            }
        }
    }
}
