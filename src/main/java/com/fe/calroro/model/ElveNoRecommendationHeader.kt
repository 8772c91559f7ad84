/*
 * Serializable group header data: title, menu id, level as a plain string, products, campaigns and
 * colors. isShowMore defaults to true.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ElveNoRecommendationHeader(
    val title: String?,
    val menuId: String?,
    val level: String?,
    val products: List<AiProduct>?,
    val campaigns: List<HomeCatalogCampaigns>?,
    val boarderColor: String? = null,
    val groupTitleColor: String? = null,
    val isShowMore: Boolean? = true
): Serializable
