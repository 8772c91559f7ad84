/*
 * Handles taps from an AI recommendation block on the home page. A menu tap searches a product
 * list using the menu's name as a shortcut. A product tap opens the product view tagged with the
 * home page tracking label. A campaign tap opens its non-empty action as a URL.
 */
package com.fe.calroro.ui

import app.elveno.ElveNoRecommendHolder
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.model.AiProduct
import com.calroro.mobileapp.R

class AiProductActionListener(private val activity: HomePageActivity) : ElveNoRecommendHolder.ElveNoListener {
    override fun onPriceClick(item: AiProduct?) {
    }

    override fun onMenuClick(level: ProductGroupListActivityContract.AiMenuLevel?, menuId: String, name: String?) {
        // Only the name is used, and level and menuId are ignored. A null name makes the tap do
        // nothing.
        name?.let {
            activity.homeLauncherForActivity.launchProductListByShortcut(it, null)
        }
    }

    override fun onProductClick(item: AiProduct?) {
        // The third argument carries the home page tracking label from string resources, where the
        // other home listeners pass null.
        item?.let { aiProduct ->
            activity.productHelperForActivity.startProductView(
                aiProduct.pid,
                aiProduct.url,
                activity.getString(R.string.track_home_page),
                null,
                null,
                aiProduct.name,
                aiProduct.imageUrl,
                aiProduct.doComparePrice,
                null
            )
        }
    }

    override fun onCampaignClick(act: String?) {
        act?.let {
            if (it.isNotEmpty()) {
                activity.openUrlFromHome(it)
            }
        }
    }
}
