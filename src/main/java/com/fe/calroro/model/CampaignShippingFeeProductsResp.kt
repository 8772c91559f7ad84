/*
 * Bundles a supplier's shipping settings, amount and threshold, a nested CampaignProductsResp
 * page, titles and keywords, with keyword search enabled unless stated otherwise.
 */
package com.fe.calroro.model

data class CampaignShippingFeeProductsResp(
    val supplierId: String?,
    val shippingWay: String?,
    val shippingPreserve: String?,
    val amount: Int?,
    val threshold: Int?,
    val productPaging: CampaignProductsResp?,
    val title: List<CampaignTicketTitle>?,
    val keywords: List<String>?,
    val enableKeywordSearch : Boolean? = true
)
