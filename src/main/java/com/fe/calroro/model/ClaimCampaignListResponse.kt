/*
 * Holds a nullable list of campaign info entries.
 */
package com.fe.calroro.model

data class ClaimCampaignListResponse(
    val campaigns: List<CampaignInfo>?
)
