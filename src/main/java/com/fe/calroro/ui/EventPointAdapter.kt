/*
 * Shows a list of event point items as image tiles in a RecyclerView, loading each row's image
 * through ImageLoader into the row's bound image view. The ListAdapter diffs submitted lists with
 * diffCallback and creates one holder per inflated ComponentPointPieceBinding. On each bind, the
 * holder extension looks up the item by position and hands it to the holder's loadImage.
 */
package com.fe.calroro.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.EventPointCollectionItem
import com.fe.calroro.provider.ImageLoader
import app.binding.ComponentPointPieceBinding

class EventPointAdapter : ListAdapter<EventPointCollectionItem, EventPointAdapter.EventPointViewHolder>(diffCallback) {
    companion object {
        /**
         * Both checks compare with equals, so an item whose content changes counts as a different
         * item rather than the same item with changed content.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<EventPointCollectionItem>() {

            fun itemsMatch(oldItem: EventPointCollectionItem, newItem: EventPointCollectionItem): Boolean {
                return oldItem == newItem
            }

            fun contentsMatch(oldItem: EventPointCollectionItem, newItem: EventPointCollectionItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: EventPointCollectionItem, newItem: EventPointCollectionItem): Boolean {
                return itemsMatch(oldItem, newItem)
            }

            override fun areContentsTheSame(oldItem: EventPointCollectionItem, newItem: EventPointCollectionItem): Boolean {
                return contentsMatch(oldItem, newItem)
            }
        }
    }

    /**
     * Returns without binding when the position is at or past itemCount or the list is empty, so
     * the holder keeps whatever image it showed before.
     */
    private fun EventPointViewHolder.bindItem(position: Int) {
        if (position >= itemCount || itemCount <= 0) {
            return
        }

        getItem(position)?.let { item ->
            loadImage(item)
        }
    }

    class EventPointViewHolder(
        private val binding: ComponentPointPieceBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A null item is skipped, leaving the view's current image unchanged.
         */
        fun loadImage(item: EventPointCollectionItem?) {
            item?.let {
                ImageLoader.getInstance().loadSimpleImage(item.imgUrl, binding.ivPointPiece)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventPointViewHolder {
        val binding = ComponentPointPieceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventPointViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EventPointViewHolder, position: Int) {
        holder.bindItem(position)
    }
}
