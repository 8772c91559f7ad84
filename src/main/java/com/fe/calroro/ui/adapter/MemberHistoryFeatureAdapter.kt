/*
 * Lists member history feature entries, each showing an icon and text and reporting a tap through
 * onItemClick with the entry's id. DiffUtil matches rows by id and rebinds a row when any other
 * field differs under equals. Binding runs through bindHolder into the holder's bindItem, which
 * casts the item to MemberHistoryFeatureItem and calls bindFeature.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fe.calroro.provider.ImageLoader

import app.binding.ItemMemberHistoryFeatureBinding
import viewholder.ProductViewHolder

class MemberHistoryFeatureAdapter(
    private val imageLoaderProvider: ImageLoader,
    private val onItemClick: (MemberHistoryFeatureItem.Id) -> Unit
) : ListAdapter<MemberHistoryFeatureItem, ProductViewHolder>(
    diffCallback
) {
    companion object {
        /**
         * areItemsTheSame keys on id, so an entry whose text or icon changes is updated in place.
         * areContentsTheSame uses full equality to decide whether that row must be rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MemberHistoryFeatureItem>() {
            override fun areContentsTheSame(
                    oldItem: MemberHistoryFeatureItem,
                    newItem: MemberHistoryFeatureItem
                ) = oldItem == newItem

                override fun areItemsTheSame(
                    oldItem: MemberHistoryFeatureItem,
                    newItem: MemberHistoryFeatureItem
                ) = oldItem.id == newItem.id
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductViewHolder {
        val binding = ItemMemberHistoryFeatureBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MemberHistoryViewHolder(binding)
    }

    /**
     * Binds only when position lies inside the current list.
     */
    fun bindHolder(holder: ProductViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            holder.bindItem(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    inner class MemberHistoryViewHolder(private val binding: ItemMemberHistoryFeatureBinding) :
        ProductViewHolder(binding.root) {

            override fun recycle() {}

        override fun bindItem(item: Any?) {
            // Requires a non-null MemberHistoryFeatureItem; any other value throws.
            bindFeature(item as MemberHistoryFeatureItem)
        }

        fun bindFeature(data: MemberHistoryFeatureItem) {
            val iconUrl = data.iconUrl
            // A non-null iconUrl is loaded through the injected ImageLoader. Otherwise the local
            // iconRes is set, which also replaces any image a recycled holder was showing.
            if (iconUrl != null) {
                imageLoaderProvider.loadImage(iconUrl, binding.ivIcon)
            } else {
                binding.ivIcon.setImageResource(data.iconRes)
            }
            binding.tvText.text = data.text
            // Only the item's id is passed to the callback, not the whole item.
            binding.root.setOnClickListener {
                onItemClick(data.id)
            }
        }
    }
}
