/*
 * One product entry of pid, price, quantity, campaigns and add-to-cart time, all nullable.
 */
package com.fe.calroro.model

data class BestDiscountBody(
    val pid: String?,
    val price:  Int?,
    val quantity: Int?,
    val campaigns: List<CampaignInfo>?,
    val addToCartTime: String?
)
