/*
 * Holds two nullable lists of campaigns, one for the main campaigns and one for the extra ones.
 */
package com.fe.calroro.model

data class ProductCampaignResp(
    val campaigns:  List<CampaignInfo>?,
    val extraCampaigns:List<CampaignInfo>?
)
