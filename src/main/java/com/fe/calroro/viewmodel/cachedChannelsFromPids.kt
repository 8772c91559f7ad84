/*
 * Builds home channels from products already in the local cache for the requested pids, or returns
 * null when nothing usable is cached.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.model.PidListBody

private suspend fun HomePageActivityViewModel.cachedChannelsFromPids(body: PidListBody): List<HomeChannel>? {
    // Returns null for an empty pid list, a missing DAO or no cached hits.
    val products = (body.pids.takeIf { it.isNotEmpty() }
        ?.let { homeProductCacheDao?.findCached(it) } ?: emptyList())
        .takeIf { it.isNotEmpty() } ?: return null
    // Keep the order of the requested pids
    val productsByPid = products.associateBy { it.pid }
    // Follows the order of the requested pids. Pids with no cached row are skipped, and a repeated
    // pid repeats its product.
    val ordered = body.pids.mapNotNull { pid -> productsByPid[pid] }
    // Returns null when the cached rows give no AI products.
    val aiProducts = ordered.toAiProducts().takeIf { it.isNotEmpty() } ?: return null
    return AiCategory(menus = listOf(AiMenu(products = aiProducts)))
        .convertAiProductCategoryToHomeChannel()
}
