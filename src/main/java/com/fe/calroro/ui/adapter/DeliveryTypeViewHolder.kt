/*
 * Sets a title text and its color from an order status id. A non-empty title passed in is used as
 * is; otherwise the id is mapped to a delivery-type string. The color always comes from
 * StatusColors.
 */
package com.fe.calroro.ui.adapter

import com.fe.calroro.App
import com.fe.calroro.ui.viewholder.DealOrderViewHolder2
import com.calroro.mobileapp.R
import app.binding.CartTitleBinding

/**
 * ViewHolder that shows a delivery type title
 */
class DeliveryTypeViewHolder(private val binding: CartTitleBinding) :
    DealOrderViewHolder2(binding.root) {

    /**
     * Null and unknown ids fall back to the home delivery title, the same as "1".
     */
    private fun getDeliveryTypeTitle(orderStatusId: String?): String = when (orderStatusId) {
        "1" -> App.appContext.getString(R.string.page_title_home_delivery)
        "2" -> App.appContext.getString(R.string.page_title_pickup_in_store)
        "3" -> App.appContext.getString(R.string.page_title_fast_delivery)
        else -> App.appContext.getString(R.string.page_title_home_delivery)
    }

    fun bindTitle(orderStatusId: String?, title: String?) {
        val deliveryTypeTitle = title?.takeIf { it.isNotEmpty() } ?: getDeliveryTypeTitle(orderStatusId)
        // This color map is keyed differently from the title map: "2" gives green, while "1" and
        // "3" fall to the default red.
        val statusColor = StatusColors.getStatusColor(orderStatusId)
        binding.titleText.text = deliveryTypeTitle
        binding.titleText.setTextColor(statusColor)
    }
}
