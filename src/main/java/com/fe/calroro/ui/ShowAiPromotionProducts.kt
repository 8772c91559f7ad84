/*
 * Stores newly loaded AI promotion products on the home activity and swaps them into the list's
 * channel "7" entry. The adapter then redraws that row. When there is no slot to place them in,
 * the channel slot is refreshed instead.
 */
package com.fe.calroro.ui

import android.os.Bundle
import com.fe.calroro.model.AiPromotionProducts

suspend fun HomePageActivity.showAiPromotionProducts(data: Any?) {
    // Null data, an empty home list, or a missing channel "7" entry each fall back to
    // refreshChannelSlot("7"). Data of any other type returns without changing the cached
    // products.
    if (data == null) {
        refreshChannelSlot("7")
        return
    }
    val aiPromotionProducts = data as? AiPromotionProducts ?: return
    this.aiPromotionProducts = aiPromotionProducts
    if (homeAdapterForActivity.dataList.isNullOrEmpty()) {
        refreshChannelSlot("7")
        return
    }

    // Channel "7" is the slot of the AI promotion products selector
    viewModelForActivity
        .findBundleIndex("7", homeAdapterForActivity.dataList)
        ?.let {
            val index = it.toInt()
            // The new bundle holds only the products, channel type and style, so no promotion
            // hours are put into it.
            val promotionProductsSelector = Bundle()
            promotionProductsSelector.putSerializable("aiPromotionProducts", aiPromotionProducts)
            promotionProductsSelector.putString("channelType", 7.toString())
            promotionProductsSelector.putInt("style", 7)
            homeAdapterForActivity.dataList[index] = promotionProductsSelector
            homeAdapterForActivity.notifyItemChanged(index)
        }
        ?: refreshChannelSlot("7")
}
