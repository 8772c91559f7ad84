/*
 * Pages a voucher history list for Paging 3, with keys that are page numbers starting at 0. load
 * fetches a page of 20 from the repository only when type is "HISTORY". That fetch also stores the
 * server's total count, which load then reads to decide whether a next page exists.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.fe.calroro.model.Voucher
import com.fe.calroro.repository.ShoppingCoinRepo

class VoucherPagingSource(private val type: String?) : androidx.paging.PagingSource<Int, Voucher>() {
    private var totalCount = 0
    private val repo: ShoppingCoinRepo by lazy { ShoppingCoinRepo() }
    private val pageSize = 20

    private suspend fun fetchVoucherHistory(
        pageNumber: Int,
        pageSize: Int): List<Voucher> {
        val history = repo.fetchShoppingCoinHistory(page = pageNumber, rows = pageSize)
        return if (history == null) emptyList()
        else {
            // load reads this total right after the fetch returns. A null total counts as 0, which
            // ends paging after the current page.
            totalCount = history.totalCount ?: 0
            history.content ?: emptyList()
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Voucher> {
        val page = params.key ?: 0
        val content = when (type) {
            "HISTORY" -> fetchVoucherHistory(page, pageSize)

            else -> emptyList()
        }
        // Integer division sets the last page. With totalCount 45, 45/20 = 2, so pages 0, 1 and 2
        // load and page 2 gets no nextKey. Any other type leaves totalCount at 0, so paging stops
        // at page 0.
        return LoadResult.Page(
            data = content,
            prevKey = if (page > 0) page - 1 else null,
            nextKey = if (page < totalCount / pageSize) page + 1 else null
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Voucher>): Int? {
        return 0
    }
}
