/*
 * Claims a campaign and an optional extra one in a single repository call, and posts the result
 * only for non-promo claims.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.CampaignInfo

internal suspend fun ProductActivityViewModel.claimCampaign(
    campaign: CampaignInfo,
    extraCampaign: CampaignInfo?,
    isPromoCampaign: Boolean,
) {
    // Without a main campaign id nothing is claimed, even if the extra campaign has an id.
    val campaignId = campaign.id ?: return
    val campaignIds = ArrayList<String>()
    campaignIds.add(campaignId)
    extraCampaign?.id?.let { extraCampaignId ->
        campaignIds.add(extraCampaignId)
    }

    val claimResult = campaignRepo.claimCampaigns(campaignIds)
    if (!isPromoCampaign) {
        sharedClaimResultLiveData.value =
            ProductActivityViewModel.ClaimCampaignResult(campaign, extraCampaign, claimResult)
    }
}
