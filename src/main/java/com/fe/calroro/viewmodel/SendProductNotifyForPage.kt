/*
 * Asks for a restock or product notification for one page, using the page id as both product id
 * and page id, and sends it with the member detail through the view model.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.SpecSelectionResponse

private suspend fun sendProductNotifyForPage(pageId: String, viewModel: ProductActivityViewModel
) {
    val choices = SpecSelectionResponse(productId = pageId, pageId = pageId)
    // 先嘗試從本地快取取得會員資料，若沒有則從後端重新取得
    val memberDetail = EncryptedPrefs.getMemberDetail()
    if (memberDetail != null) {
        viewModel.sendNotifyWithMember(memberDetail, choices)
    } else {
        val data = viewModel.getMemberDataRepo().fetchMemberDetail()?.data
        if (data != null) {
            viewModel.sendNotifyWithMember(data, choices)
        } else {
            // Reached when neither the cache nor the fetch gives member data, so no request is
            // sent and Fail is posted to the notify state.
            viewModel.getNotifyState().value = ProductActivityViewModel.ProductNotifyState.Fail()
        }
    }
}
