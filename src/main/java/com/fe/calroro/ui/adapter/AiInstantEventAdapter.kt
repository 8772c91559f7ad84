/*
 * Shows AI instant events as rows, each with a logo and up to three product images, using one of
 * two layouts. The layout comes from the constructor's type and is the same for every row.
 * onBindViewHolder passes the item at the position to the holder's bindEvent. bindEvent loads
 * images through a shared, lazily created ImageLoader and sets click handlers that call the
 * Listener. Both holders use bindProductImage and clearProductImage, so a recycled row never keeps
 * a previous row's image or product click.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AiEventItemBinding
import app.binding.AiEventItemBinding2
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader

class AiInstantEventAdapter(
    private val listener: Listener,
    private val type: ViewType,
) : ListAdapter<AiInstantEvent, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * NON selects the AiEventItemBinding2 layout, and any other value selects the titled
     * AiEventItemBinding layout.
     */
    enum class ViewType {
        WITH_TITLE, NON
    }

    /**
     * Created on first use and shared by both holder types, because they are inner classes of this
     * adapter.
     */
    private val imageLoader by lazy {
        ImageLoader.getInstance()
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AiInstantEvent>() {
            // Both callbacks compare with equals, so an event whose data changed counts as a
            // different item, and DiffUtil removes and inserts it rather than rebinding in place.
            override fun areItemsTheSame(oldItem: AiInstantEvent, newItem: AiInstantEvent): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: AiInstantEvent, newItem: AiInstantEvent): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on the constructor's type, not on viewType, because getItemViewType is not
        // overridden and every row uses the same layout.
        return when (type) {
            ViewType.NON -> {
                NonTitleViewHolder(
                    AiEventItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false),
                    listener
                )
            }
            else -> {
                WithTitleViewHolder(
                    AiEventItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    listener
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns early for positions outside the current list, where getItem would fail.
        if (position >= itemCount || itemCount <= 0) {
            return
        }

        val data = getItem(position)
        // Only one of the two checks can match, and which one depends on the type chosen at
        // construction.
        if (holder is WithTitleViewHolder) {
            holder.bindEvent(data)
        }

        if (holder is NonTitleViewHolder) {
            holder.bindEvent(data)
        }
    }

    /**
     * The click handler captures this product, so rebinding the slot replaces the handler with one
     * for the new product. With a null listener, taps do nothing.
     */
    private fun bindProductImage(view: ImageView, product: AiProduct, listener: Listener?) {
        imageLoader.loadImage(product.imageUrl, view)
        view.setOnClickListener {
            listener?.onProductClick(product = product)
        }
    }

    /**
     * Also removes the click handler and clickability, so an empty slot cannot report the product
     * from a previous bind.
     */
    private fun clearProductImage(view: ImageView) {
        view.setImageDrawable(null)
        view.setOnClickListener(null)
        view.isClickable = false
    }

    interface Listener {
        fun onProductClick(product: AiProduct)
        fun onEventClick(event: AiInstantEvent)
        fun onMoreClick()
    }

    inner class WithTitleViewHolder(
        private val vb: AiEventItemBinding,
        private val listener: Listener?,
    ) : RecyclerView.ViewHolder(vb.root) {

        /**
         * A null event leaves the row untouched. A null or blank thumbnail clears the logo. Only
         * the first three mainProducts are shown. With fewer, the remaining slots are cleared.
         */
        fun bindEvent(event: AiInstantEvent?) {
            event ?: return

            // For example, a thumbnail of "" or "  " fails takeIf and gives null, so the logo is
            // cleared instead of loaded.
            event.thumbnail?.takeIf { it.isNotBlank() }?.also {
                imageLoader.loadImage(it, vb.itemView.ivLogo)
            } ?: vb.itemView.ivLogo.setImageDrawable(null)

            // The let block returns Unit, which is not null, so clearProductImage runs only when
            // the list is null or has no element at this index.
            event.mainProducts?.getOrNull(0)?.let {
                bindProductImage(vb.itemView.viewProduct1, it, listener)
            } ?: clearProductImage(vb.itemView.viewProduct1)

            event.mainProducts?.getOrNull(1)?.let {
                bindProductImage(vb.itemView.viewProduct2, it, listener)
            } ?: clearProductImage(vb.itemView.viewProduct2)

            event.mainProducts?.getOrNull(2)?.let {
                bindProductImage(vb.itemView.viewProduct3, it, listener)
            } ?: clearProductImage(vb.itemView.viewProduct3)

            // Set again on every bind so that a tap reports the event currently shown, not one
            // from before recycling.
            vb.root.setOnClickListener {
                listener?.onEventClick(event)
            }
            // Only the titled layout has the lookMore view.
            vb.lookMore.setOnClickListener {
                listener?.onMoreClick()
            }
        }
    }

    inner class NonTitleViewHolder(
        private val vb: AiEventItemBinding2,
        private val listener: Listener?
    ) : RecyclerView.ViewHolder(vb.root) {

        /**
         * Follows the same steps as the titled holder, but reads views directly from the binding
         * and has no "more" button.
         */
        fun bindEvent(event: AiInstantEvent?) {
            event ?: return

            event.thumbnail?.takeIf { it.isNotBlank() }?.also {
                imageLoader.loadImage(it, vb.ivLogo)
            } ?: vb.ivLogo.setImageDrawable(null)

            event.mainProducts?.getOrNull(0)?.let {
                bindProductImage(vb.viewProduct1, it, listener)
            } ?: clearProductImage(vb.viewProduct1)

            event.mainProducts?.getOrNull(1)?.let {
                bindProductImage(vb.viewProduct2, it, listener)
            } ?: clearProductImage(vb.viewProduct2)

            event.mainProducts?.getOrNull(2)?.let {
                bindProductImage(vb.viewProduct3, it, listener)
            } ?: clearProductImage(vb.viewProduct3)

            vb.root.setOnClickListener {
                listener?.onEventClick(event)
            }
        }
    }
}
