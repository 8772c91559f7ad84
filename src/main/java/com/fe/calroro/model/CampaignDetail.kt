/*
 * Holds one campaign's details as a plain value, with every field nullable so any of them may be
 * left unset.
 */
package com.fe.calroro.model

/**
 * Omitted fields become null, except enableKeywordSearch, which defaults to true, and
 * isFetnetCampaign, which defaults to false.
 */
data class CampaignDetail(
    val digitalSign: String? = null,
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    val imgUrl: String? = null,
    val imgLinkUrl: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val discountCode: String? = null,
    val type: String? = null,
    val discountAmount: Int? = null,
    val discountRatio: Float? = null,
    val voucherRebate: Int? = null,
    val conditionType: String? = null,
    val conditionAmount: Int? = null,
    val conditionDesc: List<CampaignTicketTitle>? = null,
    val conditionSubDesc: String? = null,
    val conditionSubDescription: List<CampaignTicketTitle>? = null,
    val enableKeywordSearch: Boolean? = true,
    val isFetnetCampaign: Boolean? = false
)
