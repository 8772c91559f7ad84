package com.fe.calroro.ui

import android.os.Bundle

/**
 * Rebuilds the home list's channel "7" entry, the AI promotion products selector. The new entry
 * carries the promotion hours along with the cached promotion products, and the adapter is told to
 * redraw that one row.
 */
suspend fun HomePageActivity.bindAiPromotionHours(hours: ArrayList<String>?) {
    // Null or empty hours, or an empty home list, leave the list untouched.
    if (hours.isNullOrEmpty()) {
        return
    }

    if (homeAdapterForActivity.dataList.isNullOrEmpty()) {
        return
    }

    // Channel "7" is the slot of the AI promotion products selector
    val promotionProductsSelector = Bundle().apply {
        aiPromotionProducts?.let { products ->
            putSerializable("aiPromotionProducts", products)
        }
        putString("channelType", 7.toString())
        (viewModelForActivity.promotionProducts.value as ArrayList<String>?)?.let {
            putStringArrayList("AiPromotionHours", it)
        }
        putInt("style", 7)
    }

    // If no entry for channel "7" is found, the built bundle is dropped and nothing is redrawn.
    viewModelForActivity.findBundleIndex(
        "7",
        homeAdapterForActivity.dataList
    )?.let { index ->
        homeAdapterForActivity.dataList[index] = promotionProductsSelector
        homeAdapterForActivity.notifyItemChanged(index)
    }
}
