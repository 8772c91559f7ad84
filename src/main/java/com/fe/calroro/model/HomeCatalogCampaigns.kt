/*
 * Holds the nullable fields of one home catalog campaign, each kept as a raw string.
 */
package com.fe.calroro.model

data class HomeCatalogCampaigns(
        val categoryId: String?,
        val campaignId: String?,
        val campaignName: String?,
        val campUrl: String?,
        val campaignEndTimestamp: String?,
        val campRedirectUrl: String?
)
