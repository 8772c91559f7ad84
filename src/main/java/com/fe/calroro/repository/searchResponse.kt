package com.fe.calroro.repository

import com.fe.calroro.viewmodel.ProductListFragmentViewModel
import api.ShopApiService

/**
 * A null sorting falls back to the DEFAULT sort type. Page goes through unchanged as the skip
 * value. A null service yields null.
 */
internal suspend fun searchResponse(service: ShopApiService?, sorting: String?, repo: SearchRepo, keyword: String?, siteId: String?, keywordForFilter: String?, searchFilter: SearchRepo.SearchFilter, page: Int, rows: Int, preResultSize: Int?) =
        service?.searchAsyncWithBody(
                keyword = keyword,
                productCategoryId = siteId,
                sortOrder = sorting ?: ProductListFragmentViewModel.SortType.DEFAULT.sort,
                keywordForFilter = keywordForFilter,
                searchBody = searchFilter,
                skip = page,
                pageRows = rows,
                sessionToken = repo.getUserToken(),
                preResultSize = preResultSize
        )
