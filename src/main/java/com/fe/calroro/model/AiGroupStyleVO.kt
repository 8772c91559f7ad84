/*
 * Bundles one display group: its style, menu id and level, title, campaigns, products and colors.
 * isShowMore defaults to true and the other optional fields default to null.
 */
package com.fe.calroro.model

import com.fe.calroro.contract.ProductGroupListActivityContract

data class AiGroupStyleVO(
    val style: AiGroupStyle?,
    val menuId: String?,
    val menuLevel: ProductGroupListActivityContract.AiMenuLevel? = null,
    val title: String? = null,
    val campaigns: List<HomeCatalogCampaigns>? = null,
    val product: List<AiProduct>? = null,
    val boarderColor: String? = null,
    val groupTitleColor: String? = null,
    val isShowMore: Boolean? = true
)
