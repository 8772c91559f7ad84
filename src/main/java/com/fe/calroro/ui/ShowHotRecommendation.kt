/*
 * Fills the hot recommendation section on the lifecycle scope; a null payload inserts an empty
 * home bundle instead.
 */
package com.fe.calroro.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

fun HomePageActivity.showHotRecommendation(data: Any?) {
    lifecycleScope.launch {
        if (data == null) {
            val bundle = getHomeBundle()
            insertEmptyBundle(bundle)
        } else {
            val channelBundle = transHotRecommendationTabChannel(data)
            val productBundles = transHotRecommendationChannel(data)

            insertProductsBundle(channelBundle, productBundles)
            // This is one more than the product bundle count, so 5 bundles give 6. The scroll
            // listener uses it to bound the tab bar range.
            viewModel.currentTabIndex = productBundles.size + 1
            updateChannelTabs(channelBundle, "17")
        }
    }
}
