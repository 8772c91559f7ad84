/*
 * Site home payload of groups, menus, banners and shortcuts; Gson fills siteInfo from JSON key
 * bsite, and only s1Banner can be reassigned.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class SiteHome(
    val productGroups: List<AiMenu>?,
    val hotSale: ElveNoSale?,
    @SerializedName("bsite")
    val siteInfo: BSite?,
    val bsiteMenus: List<AiMenu>?,
    val banners: List<BannerViewItem>?,
    val shortcuts: ShortChannelVO?,
    val a1Banners: List<BannerViewItem>?,
    var s1Banner: BannerViewItem?,
    val topBanners: List<BannerViewItem>?
)
