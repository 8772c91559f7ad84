/*
 * Shows a list of strings as tab-style text items and reports each tap with the tapped string and
 * its position. The view holder is an inner class so its click handler can reach the adapter's
 * listener. Each bind installs a fresh handler that captures that row's string and position.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TabItemBinding

class TextItemAdapter(private val listener: ItemClickListener) :
    ListAdapter<String, RecyclerView.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TabItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TextItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped for positions outside the current list and for holders of another
        // type.
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            if (data != null && holder is TextItemViewHolder) {
                holder.bind(data, position)
            }
        }
    }

    inner class TextItemViewHolder(private val binding: TabItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: String?, position: Int) {
            if (data != null) {
                binding.text.text = data
                // The reported position is the one captured at this bind, not one looked up at
                // click time.
                binding.text.setOnClickListener {
                    listener.onItemClick(data, position)
                }
            }
        }
    }

    companion object {

        /**
         * Strings are compared by value, so DiffUtil treats identical strings as the same item.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(
                oldItem: String, newItem: String
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: String, newItem: String
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Implemented by the owner to receive the tapped text and the position it was bound at.
     */
    interface ItemClickListener {
        fun onItemClick(item: String, position: Int)
    }
}
