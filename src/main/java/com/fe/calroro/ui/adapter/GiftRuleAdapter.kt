/*
 * Shows the gift products of a promotion: each row has a name, a quantity caption built from
 * maxQty, an image loaded with Glide, and a status group shown when the gift is out. Data flows
 * from submitList to onBindViewHolder, then to bindHolder, then to the holder's bindItem, which
 * casts to GiftProductItem and calls bindRule. bindRule sets the text and image first and then
 * calls updateVisibility for the status group.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.Glide
import com.fe.calroro.ui.fragment.ProductGiftFragment
import com.fe.calroro.util.UrlUtils
import com.calroro.mobileapp.R

import app.binding.ItemProductGift2Binding
import viewholder.ProductViewHolder

/**
 * 贈品商品清單 Adapter (ItemProductGift2Binding 對接)
 */
class GiftRuleAdapter : ListAdapter<ProductGiftFragment.GiftProductItem, ProductViewHolder>(diffCallback) {

    companion object {
        /**
         * Identity and contents both compare name, imageUrl and maxQty; isSoldOut is not part of
         * either check.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ProductGiftFragment.GiftProductItem>() {
            override fun areContentsTheSame(oldRule: ProductGiftFragment.GiftProductItem, newRule: ProductGiftFragment.GiftProductItem): Boolean {
                return oldRule.name == newRule.name && oldRule.imageUrl == newRule.imageUrl && oldRule.maxQty == newRule.maxQty
            }

            override fun areItemsTheSame(oldRule: ProductGiftFragment.GiftProductItem, newRule: ProductGiftFragment.GiftProductItem): Boolean {
                return oldRule.name == newRule.name && oldRule.imageUrl == newRule.imageUrl && oldRule.maxQty == newRule.maxQty
            }
        }
    }

    /**
     * Drawable shown in the image view while Glide loads, as set by bindRule.
     */
    private val placeholderRes = R.drawable.ic_svg_placeholder_product_img

    /**
     * Binds only for positions inside the current list; otherwise it does nothing.
     */
    fun bindHolder(holder: ProductViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            holder.bindItem(getItem(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductViewHolder {
        val binding = ItemProductGift2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftRuleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * 單項 ViewHolder
     */
    inner class GiftRuleViewHolder(private val binding: ItemProductGift2Binding) :
        ProductViewHolder(binding.root) {

        override fun recycle() {}

        override fun bindItem(item: Any?) {
            // Requires a non-null GiftProductItem; any other value throws ClassCastException.
            bindRule(item as ProductGiftFragment.GiftProductItem)
        }

        fun bindRule(data: ProductGiftFragment.GiftProductItem) {
            binding.tvProductName.text = data.name
            // maxQty fills the format argument of the caption_quantity string.
            binding.tvQuantity.text = context.getString(R.string.caption_quantity, data.maxQty)

            // The URL goes through UrlUtils.normalizeUrl before loading. The request is tied to
            // the row view's context, and the placeholder covers the view until the image arrives.
            Glide.with(binding.root.context)
                .load(UrlUtils.normalizeUrl(data.imageUrl))
                .placeholder(placeholderRes)
                .into(binding.imgProduct)

            updateVisibility(data)
        }

        private fun updateVisibility(data: ProductGiftFragment.GiftProductItem) {
            // Only an explicit false hides the status group; true and null both show it.
            val visibility = if (data.isSoldOut == false) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Recycled holders may already carry either state, so takeIf skips the setter when the
            // visibility already matches.
            binding.groupGiftStatus.takeIf { it.visibility != visibility }?.visibility = visibility

            if (visibility == View.VISIBLE) {
                // The status text is set only when the group is visible; when hidden, any earlier
                // text stays but is not seen.
                binding.tvGiftStatus.setText(R.string.common_nothing_to_give)
            }
        }
    }
}
