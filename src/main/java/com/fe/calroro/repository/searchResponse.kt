package com.fe.calroro.repository

import com.fe.calroro.viewmodel.ProductListFragmentViewModel
import api.ShopApiService

/**
 * A null sorting falls back to the DEFAULT sort type. Page goes through unchanged as the page
 * value. A null service yields null.
 */
internal suspend fun searchResponse(service: ShopApiService?, sorting: String?, repo: SearchRepo, keyword: String?, siteId: String?, keywordForFilter: String?, searchFilter: SearchRepo.SearchFilter, page: Int, rows: Int, preResultSize: Int?) =
        service?.searchAsyncWithBody(
                keyword = keyword,
                siteId = siteId,
                sorting = sorting ?: ProductListFragmentViewModel.SortType.DEFAULT.sort,
                keywordForFilter = keywordForFilter,
                filter = searchFilter,
                page = page,
                rows = rows,
                pseudoId = repo.getUserToken(),
                preResultSize = preResultSize
        )
