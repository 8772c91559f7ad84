/*
 * Claims only the extra campaign and returns the repository response, or null when the campaign or
 * its id is missing.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ClaimCampaignResponse

internal suspend fun ProductActivityViewModel.claimExtraCampaign(extraCampaign: CampaignInfo?): List<ClaimCampaignResponse>? {
    val extraCampaignId = extraCampaign?.id ?: return null
    return campaignRepo.claimCampaigns(listOf<String>(extraCampaignId))
}
