/*
 * Holds a product page, its paging state and grouped products; only groupProducts lacks a default.
 */
package com.fe.calroro.model

data class CampaignProductsResp(
    val products: List<AiProduct>?=null,
    val currentPage: Int?=null,
    val hasMore: Boolean? = false,
    val groupProducts: List<CampaignGroupProducts>?
)
