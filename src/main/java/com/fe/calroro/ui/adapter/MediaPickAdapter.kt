/*
 * Shows picked media as image previews in a RecyclerView, with ListAdapter diffing MediaPickInfo
 * values. MediaViewHolder binds each row. It sends delete and preview taps to the
 * OnMediaPickListener given at construction. The multiSelect flag, fixed at construction, decides
 * how every row looks. In multi-select mode the delete button is shown and the image is loaded
 * from the item's uri. Otherwise the delete button is gone and the thumbnail string is loaded.
 * Only one view type is ever created.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ComponetImagePreviewItemBinding
import com.fe.calroro.model.MediaPickInfo
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

class MediaPickAdapter(
    private val multiSelect: Boolean,
    private val listener: OnMediaPickListener,
) :
    ListAdapter<MediaPickInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * The loader singleton is fetched on the first bind, not when the adapter is built.
     */
    private val imageLoader: ImageLoader by lazy {
        ImageLoader.getInstance()
    }

    inner class MediaViewHolder(private val binding: ComponetImagePreviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A null item leaves the view untouched. Listeners are set again on every bind, so a
         * recycled view always reports the item it currently shows. Only the type string "VIDEO"
         * shows the play overlay; any other value, null included, hides it.
         */
        fun bind(item: MediaPickInfo?) {
            item?.let {
                val visibility = if (multiSelect) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.imgDelete.setVisibility(visibility)
                binding.imgDelete.setOnClickListener {
                    listener.onRemove(item)
                }

                binding.contentView.setOnClickListener {
                    listener.onPreview(item)
                }

                binding.imgPlay.visibility =
                    if (item.type == "VIDEO") View.VISIBLE else View.GONE

                // multi-select mode shows the local uri, otherwise the thumbnail
                if (multiSelect) {
                    // A null uri here, or a null thumbnail below, skips loading, so the image
                    // keeps whatever the recycled view last showed.
                    item.uri?.let { uri ->
                        imageLoader.loadImageWithPlaceholder(
                            uri.toString(),
                            R.drawable.default_ic_glide,
                            binding.image
                        )
                    }
                } else {
                    item.thumbnail?.let { thumb ->
                        imageLoader.loadImageWithPlaceholder(
                            thumb,
                            R.drawable.default_ic_glide,
                            binding.image
                        )
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Skips positions outside the current list, where getItem would throw for an out-of-range
        // index.
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let {
                if (holder is MediaViewHolder) {
                    holder.bind(it)
                }
            }
        }
    }

    /**
     * viewType is ignored because every row uses the same preview layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = MediaViewHolder(
        binding = ComponetImagePreviewItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    /**
     * Both callbacks get the bound MediaPickInfo itself. The adapter does not change its own list
     * when onRemove fires.
     */
    interface OnMediaPickListener {
        fun onRemove(mediaPickInfo: MediaPickInfo)
        fun onPreview(mediaPickInfo: MediaPickInfo)
    }

    companion object {
        const val PAGE_SIZE = 8;

        /**
         * Both checks use equals. An item whose fields change therefore counts as a removal plus
         * an insertion, not an in-place update.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<MediaPickInfo>() {
                override fun areItemsTheSame(
                    oldItem: MediaPickInfo,
                    newItem: MediaPickInfo
                ) =
                    oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: MediaPickInfo,
                    newItem: MediaPickInfo
                ) = oldItem == newItem
            }
    }
}
