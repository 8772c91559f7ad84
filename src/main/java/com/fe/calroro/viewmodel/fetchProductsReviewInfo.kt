/*
 * Fetches a page's review info and posts the response; a null page id skips both steps.
 */
package com.fe.calroro.viewmodel

internal suspend fun ProductActivityViewModel.fetchProductsReviewInfo(pageId: String?) {
    if (pageId == null) {
        return
    }
    val response = productDataRepo.fetchProductsReviewInfo(pageId)
    sharedReviewLiveData.value = response
}
