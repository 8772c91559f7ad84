/*
 * Writes the extra campaign's discount into the main campaign's extra title. It calls the
 * best-discount API for the given campaigns and finds the extra campaign by id. The title held by
 * the ObjectRef is changed in place, so the caller sees the new content and highlight length.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.BestDiscountBody
import com.fe.calroro.model.CampaignInfo
import kotlin.jvm.internal.Ref

private suspend fun updateExtraCampaignTitle(
    viewModel: ProductActivityViewModel,
    campaignIds: List<String>,
    requestParam: BestDiscountBody,
    mainCampaignInfo: Ref.ObjectRef<CampaignInfo?>,
    extraCampaignInfo: CampaignInfo
) {
    val apiRepository = viewModel.getProductDataRepo()
    val data = apiRepository.postProductBestDiscount(campaignIds, requestParam)
    // With duplicate campaignIds, the last entry wins.
    val allCampaignMap = data?.campaigns?.associateBy { it.campaignId }
    mainCampaignInfo.element?.extraCampaignTitle?.also { extraCampaignTitle ->
        val text = extraCampaignTitle.content ?: return@also
        if(!text.contains("X")) {
            return@also
        }
        // A missing campaign or discount counts as 0, which leaves the text untouched. For
        // example, a discount of 15 turns "X% off" into "15% off" and sets the highlight length to
        // 2. Every X is replaced.
        val activityDiscount = allCampaignMap?.get(extraCampaignInfo.id)?.discount ?: 0
        if(activityDiscount > 0) {
            val replacedString = text.replace("X", "$activityDiscount")
            extraCampaignTitle.highlightLength = "$activityDiscount".length
            extraCampaignTitle.content = replacedString
        }
    }
}
