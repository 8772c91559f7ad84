/*
 * Wraps a claim body; requestId stays null unless supplied.
 */
package com.fe.calroro.model

data class ClaimCampaignRequest(
    val param: ClaimCampaignBody?,
    val requestId: String? = null
)
