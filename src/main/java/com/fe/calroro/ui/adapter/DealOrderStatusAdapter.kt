/*
 * Renders a vertical timeline of order status entries, one row per DealOrderStatus. Lists arrive
 * through ListAdapter's submitList and are diffed with DIFF_CALLBACK; onCreateViewHolder inflates
 * the single row layout, and onBindViewHolder passes each item with its position to the holder.
 * The holder draws connector lines based on whether the row is first or last. It colors the text
 * and the dot from the item's color string. Taps on a row that has a logistic URL go to the
 * OnStatusLinkClickListener given at construction.
 */
package com.fe.calroro.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ComponentOrderStatusItemBinding
import com.fe.calroro.model.DealOrderStatus
import com.calroro.mobileapp.R

class DealOrderStatusAdapter(val listener: OnStatusLinkClickListener) :
    ListAdapter<DealOrderStatus, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    inner class DealOrderStatusViewHolder(private val binding: ComponentOrderStatusItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Position decides the connector lines. The top line is removed on row 0, and the line
         * below is hidden but keeps its space on the last row. For a three-item list, rows 1 and 2
         * get top lines and rows 0 and 1 get bottom lines.
         */
        fun bind(item: DealOrderStatus?, position: Int) {
            if (item == null) return
            val context = binding.root.context

            item.statusTime?.takeIf { it.isNotBlank() }?.let {
                binding.tvTime.text = it
            }
            item.statusTitle?.takeIf { it.isNotBlank() }?.let {
                binding.tvStatusInfo.text = it
            }
            // The comment view is shown only for a non-blank comment and is collapsed with GONE
            // otherwise, so a recycled row does not keep a previous item's comment visible.
            item.statusComment?.takeIf { it.isNotBlank() }?.let {
                binding.tvStatusComment.text = it
                binding.tvStatusComment.visibility = View.VISIBLE
            } ?: run { binding.tvStatusComment.visibility = View.GONE }

            // The title and the arrow both report the same URL. The URL is captured on each bind,
            // so a recycled row calls back with the current item's link.
            item.logisticUrl?.takeIf { it.isNotBlank() }?.let { logisticUrl ->
                binding.arrowView.visibility = View.VISIBLE
                binding.tvStatusInfo.setOnClickListener {
                    listener.onLinkClick(logisticUrl)
                }
                binding.arrowView.setOnClickListener {
                    listener.onLinkClick(logisticUrl)
                }
            } ?: run {
                binding.arrowView.visibility = View.GONE
                binding.tvStatusInfo.setOnClickListener(null)
            }

            if (position == itemCount - 1) {
                binding.statusLine.visibility = View.INVISIBLE
            } else {
                binding.statusLine.visibility = View.VISIBLE
            }
            binding.statusLine.setBackgroundColor(context.getColor(R.color.gray_4d969aa6))

            if (position == 0) {
                binding.statusTopLine.visibility = View.GONE
            } else {
                binding.statusTopLine.visibility = View.VISIBLE
                binding.statusTopLine.setBackgroundColor(context.getColor(R.color.gray_4d969aa6))
            }

            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on anything else. A null statusColor falls back to the gray
            // resource, and the same result goes to the time, title, comment and dot tint.
            binding.tvTime.setTextColor(item.statusColor?.let { Color.parseColor(it) }
                ?: context.getColor(R.color.gray_4d969aa6))
            binding.tvStatusInfo.setTextColor(item.statusColor?.let { Color.parseColor(it) }
                ?: context.getColor(R.color.gray_4d969aa6))
            binding.tvStatusComment.setTextColor(item.statusColor?.let { Color.parseColor(it) }
                ?: context.getColor(R.color.gray_4d969aa6))
            binding.imgPoint.imageTintList = item.statusColor?.let {
                ColorStateList.valueOf(Color.parseColor(it))
            } ?: ContextCompat.getColorStateList(context, R.color.gray_4d969aa6)

        }
    }

    interface OnStatusLinkClickListener {
        fun onLinkClick(link: String)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped for out-of-range positions, and holders of any other class are left
        // unbound.
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let { item ->
                if (holder is DealOrderStatusViewHolder) {
                    holder.bind(item, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ComponentOrderStatusItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return DealOrderStatusViewHolder(binding)
    }

    companion object {
        /**
         * Both checks use whole-value equality, so an item with any changed field is treated as a
         * removal plus an insertion rather than an in-place update.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<DealOrderStatus>() {
                override fun areItemsTheSame(
                    oldItem: DealOrderStatus,
                    newItem: DealOrderStatus
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: DealOrderStatus,
                    newItem: DealOrderStatus
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
