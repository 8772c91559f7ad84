/*
 * Asks for a product notification for the product now on screen. It first resolves a pid from the
 * view model's page state, then wraps it in a selection and sends it with member detail, or posts
 * Fail when no member data can be found.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.SpecSelectionResponse

private suspend fun sendProductNotifyForSelection(viewModel: ProductActivityViewModel){
    val spd = viewModel.getPageProductDetail().value
    // On MULTI_SPEC pages the pid is the first selected variant in the map's order, and otherwise
    // the product detail's pid. A null anywhere gives an empty pid, which is still sent.
    val pid = if (spd?.type == "MULTI_SPEC") {
        viewModel.getSelectedVariantsByPage().values.firstOrNull()?.pid
    } else {
        viewModel.getProductDetail().value?.pid
    } ?: ""
    val choices = SpecSelectionResponse(productId = pid, pageId = pid)
    // 先嘗試從本地快取取得會員資料，若沒有則從後端重新取得
    val memberDetail = EncryptedPrefs.getMemberDetail()
    if (memberDetail != null) {
        viewModel.sendNotifyWithMember(memberDetail, choices)
    } else {
        val data = viewModel.getMemberDataRepo().fetchMemberDetail()?.data
        if (data != null) {
            viewModel.sendNotifyWithMember(data, choices)
        } else {
            viewModel.getNotifyState().value = ProductActivityViewModel.ProductNotifyState.Fail()
        }
    }
}
