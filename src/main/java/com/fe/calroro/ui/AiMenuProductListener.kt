/*
 * Sends taps inside an AI recommendation block on the home page to the host activity's launcher
 * and helpers. Menu taps go to a product list or a product group list, depending on whether a menu
 * level is given. Product taps open the product view. Campaign taps open their action string as a
 * URL.
 */
package com.fe.calroro.ui

import app.elveno.ElveNoRecommendHolder
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.model.AiProduct

class AiMenuProductListener(private val activity: HomePageActivity) : ElveNoRecommendHolder.ElveNoListener {
    override fun onPriceClick(item: AiProduct?) {
    }

    override fun onMenuClick(
        level: ProductGroupListActivityContract.AiMenuLevel?,
        menuId: String,
        name: String?
    ) {
        val site = activity.selectedSite
        // With no level, the menu opens as a product list filtered by the selected site's siteId.
        // With a level, the group list is scoped by supplierId instead. Either id is null when no
        // site is selected.
        if (level == null) {
            activity.homeLauncherForActivity.launchProductListByMenu(menuId, site?.siteId)
        } else {
            activity.homeLauncherForActivity.launchProductGroupList(
                level,
                menuId,
                name,
                site?.supplierId
            )
        }
    }

    override fun onProductClick(item: AiProduct?) {
        item?.let {
            val pid = it.pid
            // Products without a pid are dropped, so tapping them does nothing.
            if (pid != null) {
                activity.productHelperForActivity.startProductView(
                    pid,
                    it.url,
                    null,
                    null,
                    null,
                    it.name,
                    it.imageUrl,
                    it.doComparePrice,
                    null
                )
            }
        }
    }

    override fun onCampaignClick(act: String?) {
        act?.let {
            // Empty action strings are skipped as well as null ones.
            if (it.isNotEmpty()) {
                activity.openUrlFromHome(it)
            }
        }
    }
}
