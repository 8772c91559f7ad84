/*
 * Turns a selection in the AI promotion option list into a flash sale launch. The chosen product's
 * pid is looked up in the activity's cached promotion products.
 */
package com.fe.calroro.ui

import com.fe.calroro.ui.adapter.OptionListAdapter

class AiProductIndexListener(private val activity: HomePageActivity) : OptionListAdapter.OnItemSelectedListener {
    override fun onItemSelected(position: Int?) {
        activity.aiPromotionProducts?.let {
            val index = position ?: 0
            val size = it.products?.size ?: 0
            // A null position counts as 0. An index at or past the list size opens the flash sale
            // with no pid, and a missing product list counts as size 0. For example, position 3
            // with 2 products launches with null. A null cached promotion does nothing.
            if (index < size) {
                val aiProduct = it.products?.get(index)
                activity.homeLauncherForActivity.launchFlashSale(aiProduct?.pid)
            } else {
                activity.homeLauncherForActivity.launchFlashSale(null)
            }
        }
    }
}
