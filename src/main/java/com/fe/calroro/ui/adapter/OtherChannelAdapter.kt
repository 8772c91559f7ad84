/*
 * Lists other sales channels, each shown as a name and a price prefixed with a dollar sign. Rows
 * are plain text with no click handling. The diff treats two channels as the same item when both
 * name and price match.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewOtherChannelBinding
import com.fe.calroro.model.OtherChannel

/**
 * 其他通路 Adapter
 */
class OtherChannelAdapter :
    ListAdapter<OtherChannel, OtherChannelAdapter.OtherChannelViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherChannelViewHolder {
        val binding = ViewOtherChannelBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OtherChannelViewHolder(binding)
    }

    /**
     * Positions outside the current list are skipped.
     */
    override fun onBindViewHolder(holder: OtherChannelViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            holder.bind(data)
        }
    }

    class OtherChannelViewHolder(private val binding: ViewOtherChannelBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: OtherChannel) {
            binding.apply {
                // The price is interpolated as is, so 199 shows as $199, with no number
                // formatting.
                tvChannelPrice.text = "$${data.price}"
                tvChannelName.text = data.name
            }
        }
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<OtherChannel>() {
            // Because price is part of the identity, a price change makes DiffUtil remove and
            // insert the row. areContentsTheSame then only decides rebinds for rows whose name and
            // price are unchanged.
            override fun areItemsTheSame(oldItem: OtherChannel, newItem: OtherChannel): Boolean {
                // 使用 name 和 price 作為唯一標識
                return oldItem.name == newItem.name && oldItem.price == newItem.price
            }

            override fun areContentsTheSame(oldItem: OtherChannel, newItem: OtherChannel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
