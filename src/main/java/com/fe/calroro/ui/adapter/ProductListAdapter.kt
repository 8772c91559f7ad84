/*
 * ListAdapter that shows AiProduct rows with ElveNoProductHolder, passing it the user-info helper
 * and the product listener. Before binding, each product gets its adapter position written into
 * uiPosition. DiffUtil compares pageId, name and isLike.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.AiProduct
import com.fe.calroro.state.UserInfoHelper
import app.elveno.ElveNoProductHolder
import app.binding.ItemSingleProductBinding

class ProductListAdapter(
    private val userInfoHelper: UserInfoHelper?,
    private val productListener: AiProductListener
) : ListAdapter<AiProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips positions outside currentList instead of letting getItem throw.
        if (position < currentList.size && currentList.isNotEmpty()) {
            getItem(position)?.let {
                if (holder is ElveNoProductHolder) {
                    // Writes the adapter position into the product object before binding.
                    it.uiPosition = position
                    holder.bindProduct(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSingleProductBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ElveNoProductHolder(binding, userInfoHelper, productListener, false, false)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AiProduct>() {
            // isLike is part of identity, so a product whose like state flips (same pageId and
            // name, false to true) is treated as a different item, which DiffUtil handles as a
            // removal plus an insertion rather than a change.
            override fun areItemsTheSame(oldItem: AiProduct, newItem: AiProduct): Boolean {
                return oldItem.pageId == newItem.pageId && oldItem.name == newItem.name && oldItem.isLike == newItem.isLike
            }

            override fun areContentsTheSame(oldItem: AiProduct, newItem: AiProduct): Boolean {
                return oldItem.pageId == newItem.pageId && oldItem.name == newItem.name && oldItem.isLike == newItem.isLike
            }
        }
    }
}
