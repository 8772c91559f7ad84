/*
 * Carries campaign ids and a member id, both nullable.
 */
package com.fe.calroro.model

data class ClaimCampaignBody(
    val campaignIds: List<String>?,
    val memberId: String?
)
