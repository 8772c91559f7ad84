/*
 * Describes one rebate with its info items and URL, while rebates nests further rebates into a
 * tree.
 */
package com.fe.calroro.model

data class ProductCampaignRebate(
    val rebateType:String?,
    val info: List<RebateInfoItem>?,
    val campaignUrl:String?,
    val rebates:List<ProductCampaignRebate>?

)
