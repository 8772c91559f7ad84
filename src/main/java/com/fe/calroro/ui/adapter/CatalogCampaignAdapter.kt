/*
 * Shows home catalog campaigns as tag-style text items in a RecyclerView, all with one layout and
 * one holder type. Each tag shows its campaign name, and a tap passes the whole item to the
 * listener given at construction.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewTagBinding
import com.fe.calroro.model.HomeCatalogCampaigns

class CatalogCampaignAdapter(val listener: CatalogClickListener) : ListAdapter<HomeCatalogCampaigns, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemCount(): Int {
        // Gives the same count ListAdapter would, the size of the submitted list.
        return currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding when the position is out of range or the list is empty.
        if (position >= itemCount || itemCount <= 0) {
            return
        }
        getItem(position)?.also {
            if (holder is CatalogViewHolder) {
                holder.bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ViewTagBinding.inflate(inflater, parent, false)
        return CatalogViewHolder(binding)
    }

    inner class CatalogViewHolder(private val binding: ViewTagBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: HomeCatalogCampaigns) {
            // hard code
            binding.text.textSize = 13f
            // A null or empty name leaves the text as it was, which on a recycled view is the
            // previous item's name.
            data.campaignName.takeIf { !it.isNullOrEmpty() }?.also { binding.text.text = it }
            // The lambda captures this row's item, so the listener receives the catalog that is
            // shown now.
            binding.text.setOnClickListener { listener.onCampaignClick(data) }
        }
    }

    interface CatalogClickListener {
        fun onCampaignClick(catalog: HomeCatalogCampaigns)
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<HomeCatalogCampaigns>() {

            override fun areItemsTheSame(oldItem: HomeCatalogCampaigns, newItem: HomeCatalogCampaigns): Boolean {
                // Identity is full equality here, so any edited item is treated as one removal
                // plus one insertion, not an update in place.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: HomeCatalogCampaigns, newItem: HomeCatalogCampaigns): Boolean {
                return oldItem == newItem
            }
        }
    }
}
