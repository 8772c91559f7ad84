/*
 * Loads a product's campaigns, marks on the product detail whether it has any, and publishes the
 * campaigns together with the extra campaigns.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ProductCampaignResp

internal suspend fun ProductActivityViewModel.fetchProductCampaign(pid: String?) {
    if (pid == null) {
        return
    }
    val response = campaignRepo.fetchProductCampaignList(pid)
    // Product promotion entries are dropped, so hasCampaign counts only the other types.
    val campaigns = response?.campaigns?.filterNot { it.type == "PRODUCT_PROMOTION" }?.let {
        ArrayList<CampaignInfo>(it)
    }
    sharedProductDetailLiveData.value?.let {
        it.hasCampaign = campaigns?.isNotEmpty() == true
    }
    // Reassigning the same object makes observers see the hasCampaign change that was made in
    // place.
    sharedProductDetailLiveData.value = sharedProductDetailLiveData.value
    productExtraCampaignList.clear()
    response?.extraCampaigns?.takeIf {
        it.isNotEmpty()
    }?.also {
        productExtraCampaignList.addAll(it)
    }

    val productCampaignResp = ProductCampaignResp(campaigns, productExtraCampaignList)
    sharedCampaignsLiveData.value = productCampaignResp
}
