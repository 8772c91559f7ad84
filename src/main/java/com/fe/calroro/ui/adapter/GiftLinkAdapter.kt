/*
 * Lists a product's gift promotions, one row per GiftDescription, showing the promotion name and
 * reporting a tap through onClickGiftLink. submitList feeds the diff. onBindViewHolder forwards to
 * bindHolder, which passes the item to the holder's bindItem, and bindItem casts it back to
 * GiftDescription for bindGift. A promotion not marked as in stock gets a bracketed prefix and a
 * lighter gray.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fe.calroro.ui.fragment.ProductGiftFragment
import com.calroro.mobileapp.R

import app.binding.GiftDescriptionBinding
import viewholder.ProductViewHolder

/**
 * 商品贈品活動列表 Adapter (GiftDescriptionBinding 對接)
 */
class GiftLinkAdapter(
    private val onClickGiftLink: (ProductGiftFragment.GiftDescription) -> Unit
) : ListAdapter<ProductGiftFragment.GiftDescription, ProductViewHolder>(diffCallback) {

    companion object {
        /**
         * Identity and contents compare the same two fields. Two promotions with the same name and
         * sold-out state count as one item, and a change to either field counts as a new item
         * rather than an update.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ProductGiftFragment.GiftDescription>() {
            override fun areContentsTheSame(oldItem: ProductGiftFragment.GiftDescription, newItem: ProductGiftFragment.GiftDescription) =
                oldItem.promotionName == newItem.promotionName && oldItem.isAllSoldOut == newItem.isAllSoldOut
            override fun areItemsTheSame(oldItem: ProductGiftFragment.GiftDescription, newItem: ProductGiftFragment.GiftDescription) =
                oldItem.promotionName == newItem.promotionName && oldItem.isAllSoldOut == newItem.isAllSoldOut
        }
    }

    /**
     * Binds only when position lies inside the current list; otherwise the holder is left as it
     * was.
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
        val binding = GiftDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * 贈品單項 ViewHolder
     */
    inner class GiftViewHolder(private val binding: GiftDescriptionBinding) : ProductViewHolder(binding.root) {

        /**
         * The holder holds nothing that needs releasing when recycled.
         */
        override fun recycle() {}

        override fun bindItem(item: Any?) {
            // The cast needs a non-null GiftDescription; a null or any other type throws.
            bindGift(item as ProductGiftFragment.GiftDescription)
        }

        fun bindGift(data: ProductGiftFragment.GiftDescription) {
            val nameBuilder = StringBuilder()
            // Only an explicit false takes the plain branch; both true and null get the prefix.
            // For example, isAllSoldOut = null with promotion name "A" shows "[" +
            // common_nothing_to_give + "]A" in gray_969aa6.
            val textColor = if (data.isAllSoldOut == false) {
                nameBuilder.append(data.promotionName)
                ContextCompat.getColor(context, R.color.gray_47505b)
            } else {
                nameBuilder.append("[").append(context.getString(R.string.common_nothing_to_give)).append("]")
                nameBuilder.append(data.promotionName)
                ContextCompat.getColor(context, R.color.gray_969aa6)
            }

            binding.tvGiftName.text = nameBuilder
            binding.tvGiftName.setTextColor(textColor)

            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            binding.root.setOnClickListener {
                onClickGiftLink(data)
            }
        }
    }
}
