/*
 * Groups a menu id with its list of HomeCatalogCampaigns; either may be null.
 */
package com.fe.calroro.model

data class MenuCampaignsRsp(
    val menuId: String?,
    val menuCampaigns: List<HomeCatalogCampaigns>?
)
