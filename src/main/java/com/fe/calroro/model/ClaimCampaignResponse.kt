/*
 * Gives one campaign's claim outcome as id, message and code.
 */
package com.fe.calroro.model

data class ClaimCampaignResponse(
    val campaignId: String?,
    val msg: String?,
    val resultCode: String?
)
