/*
 * Shows any cached banner for the site, then fetches, publishes and caches a fresh one through
 * currentTabIndex.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.BSiteBanner

internal suspend fun queryBSiteBannerCoroutine(
    siteId: String,
    model: HomePageActivityViewModel,
) {
    val cacheKey = HomePageActivityViewModel.BSiteBannerKey.buildBSiteBannerKey(siteId)
    val cachedBanner = model.getCachedBSiteBanner(cacheKey)
    if (cachedBanner != null) {
        // Cached JSON that fails to parse is dropped instead of throwing.
        val parsed =
            kotlin.runCatching {
                GsonHolder.getGson().fromJson(cachedBanner, BSiteBanner::class.java)
            }.getOrNull()
        if (parsed != null) {
            model.currentTabIndex.value = parsed
        }
    }
    val freshBanner = model.homePageDataRepo.queryBSiteBanner(siteId)
    // A null fetch is still published, replacing any cached banner, but it is not cached.
    model.currentTabIndex.value = freshBanner
    freshBanner?.let { model.cacheBSiteBanner(cacheKey, it) }
}
