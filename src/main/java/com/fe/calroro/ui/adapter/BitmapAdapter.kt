/*
 * ListAdapter that shows a list of Bitmaps, one per row, in the image view of a
 * PdfImageItemBinding. Lists arrive through submitList, and DiffUtil compares bitmaps only by
 * object identity.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.PdfImageItemBinding

class BitmapAdapter : ListAdapter<Bitmap, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips out-of-range positions instead of letting getItem throw.
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let {
                if (holder is BitmapViewHolder) {
                    holder.bindBitmap(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PdfImageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BitmapViewHolder(binding)
    }

    inner class BitmapViewHolder(private val binding: PdfImageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Only a non-null bitmap changes the image view.
         */
        fun bindBitmap(bitmap: Bitmap?) {
            if (bitmap != null) {
                binding.ivPdf.setImageBitmap(bitmap)
            }
        }
    }

    companion object {
        /**
         * Identity is used for both checks, so two separate Bitmap objects with equal pixels count
         * as different items, and submitting new instances rebinds every row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Bitmap>() {
            override fun areItemsTheSame(oldItem: Bitmap, newItem: Bitmap): Boolean {
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: Bitmap, newItem: Bitmap): Boolean {
                return oldItem === newItem
            }
        }
    }
}
