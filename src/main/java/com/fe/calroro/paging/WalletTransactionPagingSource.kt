/*
 * Pages wallet transaction records for Paging 3, with page numbers starting at 1. Each load asks
 * the repository for one page and uses the response's hasMore flag to decide whether a next key
 * exists. Any exception from the fetch becomes an error result instead of being thrown.
 */
package com.fe.calroro.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.fe.calroro.model.WalletTransactionRecord
import com.fe.calroro.repository.WalletRepo

class WalletTransactionPagingSource : PagingSource<Int, WalletTransactionRecord>() {
    private var hasMore = false
    private val repo: WalletRepo by lazy { WalletRepo() }

    private suspend fun postWalletListData(page: Int): LoadResult<Int, WalletTransactionRecord> {
        return try {
            val response =
                repo.fetchWalletTransactions(page = page)
            hasMore = response?.hasMore ?: false
            val content = response?.content ?: emptyList()

            LoadResult.Page(
                data = content,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (hasMore) page + 1 else null
            )
        }
        catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WalletTransactionRecord> {
        val page = if (params.key == null) 1 else params.key!!
        return postWalletListData(page = page)
    }

    override fun getRefreshKey(state: PagingState<Int, WalletTransactionRecord>
): Int? {
        return 1
    }
}
