/*
 * Links a campaign to a price and quantity, and keeps the reduction amount and selection mutable.
 */
package com.fe.calroro.model

data class ProductCampaignInfo(
    val campaign: CampaignInfo?,
    val price: Int?,
    val quantity: Int?,
    var totalReductionAmount: Int? = 0,
    var isSelected:Boolean? = false
)
