/*
 * Pairs a nullable list of menus with a nullable list of catalog campaigns.
 */
package com.fe.calroro.model

data class AiMenuGroup(val menus:List<AiMenu>?, val campaigns: List<HomeCatalogCampaigns>?)
