/*
 * Bundles a title and CampaignInfo list with a GiftCampaignViewType, all nullable.
 */
package com.fe.calroro.model

data class UICampaignInfo(val title: String?, val campaigns: List<CampaignInfo>?, val viewType: GiftCampaignViewType?)
