/*
 * Shows a flat list of AiProduct rows. Each row is created as an AiProductViewHolder2 that
 * receives the optional action listener, and products are diffed by pid.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.elveno.AiProductViewHolder2
import app.binding.ProductListItemBinding
import unnamed.AdapterContract

import com.fe.calroro.model.AiProduct

class ProductAdapter(
    private val productListener: AdapterContract.ProductActionListener?
) : ListAdapter<AiProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ProductListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AiProductViewHolder2(binding, productListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder receives the bind-time adapter position as uiPosition, together with the
        // product at that position.
        if (position < itemCount && itemCount > 0 && holder is AiProductViewHolder2) {
            holder.bindProduct(getItem(position), uiPosition = position)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AiProduct>() {
            // When the pid matches, a row is re-bound only if name or isLike differs, so a change
            // to any other field alone leaves the old row on screen. The pid check repeats
            // areItemsTheSame, which DiffUtil consults first.
            override fun areContentsTheSame(oldItem: AiProduct, newItem: AiProduct): Boolean =
                oldItem.pid == newItem.pid &&
                        oldItem.name == newItem.name && oldItem.isLike == newItem.isLike

            override fun areItemsTheSame(oldItem: AiProduct, newItem: AiProduct): Boolean =
                oldItem.pid == newItem.pid
        }

        const val MAX_DISPLAY_COUNT = 8
    }
}
