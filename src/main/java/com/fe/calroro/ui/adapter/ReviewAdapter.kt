/*
 * Displays review summary rows, each with a title, a numeric score shown as stars and as text, an
 * icon and an optional detail link. Items arrive through submitList, are compared by whole-value
 * equality and are bound into a single row layout. Images go through the shared ImageLoader
 * instance, which is fetched on first use. Taps on the detail link or on the whole row call
 * onDetailClick only when the item has detail.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.SupplierReviewBinding2
import com.calroro.mobileapp.R
import com.fe.calroro.model.ReviewItem
import com.fe.calroro.provider.ImageLoader

class ReviewAdapter(
    val listener: ReviewActionListener
) : ListAdapter<ReviewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * The loader instance is resolved on the first bind, not when the adapter is constructed.
     */
    private val imageLoader by lazy { ImageLoader.getInstance() }

    inner class ReviewViewHolder(private val binding: SupplierReviewBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each field is reset before it is filled, so a recycled row never shows the previous
         * item's title or score.
         */
        fun bind(item: ReviewItem?) {
            if (item == null) return
            binding.tvReviewAmount.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.tvDetail.paint.flags = Paint.UNDERLINE_TEXT_FLAG

            binding.tvReviewName.text = ""
            item.title?.takeIf { it.isNotBlank() }?.let {
                binding.tvReviewName.text = it
            }

            binding.rankBar.rating = 0f
            binding.tvReviewAmount.text = ""
            // The score is a string. "4.5" sets 4.5 stars and the text 4.5, while a non-numeric
            // string makes toFloat throw NumberFormatException.
            item.score?.takeIf { it.isNotBlank() }?.let {
                binding.rankBar.rating = it.toFloat()
                binding.tvReviewAmount.text = it
            }

            // A null or blank icon shows the default_ic placeholder instead of a loaded image.
            item.icon?.takeIf { it.isNotBlank() }?.let {
                imageLoader.loadImage(it, binding.imgReviewItem)
            } ?: imageLoader.showPlaceholder(R.drawable.default_ic, binding.imgReviewItem)

            // INVISIBLE keeps the link's space, so rows line up whether or not they have detail.
            binding.tvDetail.visibility =
                if (item.hasDetail == true) View.VISIBLE else View.INVISIBLE

            if (item.hasDetail == true) {
                binding.tvDetail.setOnClickListener {
                    listener.onDetailClick()
                }
                binding.root.setOnClickListener {
                    listener.onDetailClick()
                }
            } else {
                // Listeners are cleared when hasDetail is false or null, so a recycled row that
                // once had detail stops responding to taps.
                binding.tvDetail.setOnClickListener(null)
                binding.root.setOnClickListener(null)
            }
        }
    }

    interface ReviewActionListener {
        fun onAddReviewClick()
        fun onDetailClick()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let { item ->
                if (holder is ReviewViewHolder) {
                    holder.bind(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = SupplierReviewBinding2.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ReviewViewHolder(binding)
    }

    companion object {
        /**
         * Whole-value equality is used for both item identity and contents.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ReviewItem>() {
                override fun areItemsTheSame(
                    oldItem: ReviewItem,
                    newItem: ReviewItem
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: ReviewItem,
                    newItem: ReviewItem
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
