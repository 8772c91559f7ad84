/*
 * Shows AI product items in a list whose layout comes from the adapter-wide style, so every row
 * has the same view type. PRODUCT_WITH_BORDER rows use ProductCardHolder with a badge taken from
 * label. Any other style uses ElveNoProductHolder with userInfoHelper. listener is handed to
 * holders when they are created, so holders that already exist keep the listener they were created
 * with.
 */
package com.fe.calroro.ui.adapter

import app.elveno.ElveNoProductHolder
import app.elveno.BaseViewHolder
import app.elveno.ProductCardHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ItemSingleProductBinding
import app.binding.SingleProductWithBorderBinding
import com.fe.calroro.model.AiProduct
import com.fe.calroro.state.UserInfoHelper

class ProductItemAdapter(
        private val userInfoHelper: UserInfoHelper
) : BaseListAdapter() {

    var listener: AiProductListener? = null
    var label: String? = null
    var style: AiProductItemStyle = AiProductItemStyle.PRODUCT

    override fun getItemViewType(position: Int): Int {
        // The style's ordinal is the view type for every position. Changing style changes the type
        // of all rows.
        return style.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (AiProductItemStyle.fromTypeId(viewType)) {
            AiProductItemStyle.PRODUCT_WITH_BORDER -> {
                val binding = SingleProductWithBorderBinding.inflate(inflater, parent, false)
                ProductCardHolder(binding, listener)
            }
            else -> {
                val binding = ItemSingleProductBinding.inflate(inflater, parent, false)
                ElveNoProductHolder(binding, userInfoHelper, listener)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Returns without binding when the position is out of range or the list is empty.
        if (position >= itemCount || itemCount <= 0) {
            return
        }
        if (holder is ProductCardHolder) {
            // The label is applied again on each bind before the data, so a new label appears once
            // the row is rebound.
            holder.setBadgeUrl(label)
        }
        holder.bind(getItem(position))
    }
}
