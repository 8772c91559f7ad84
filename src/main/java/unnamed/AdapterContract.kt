package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductListItemBinding
import app.elveno.AiProductViewHolder2
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ProductViewType
import util.DimenUtils

/**
 * The paged product list (search results, campaign lists), and the product-card events shared by
 * every product list.
 */
class AdapterContract : PagingDataAdapter<AiProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Product-card events. Every event has several names, one per list that reads it; a list
     * overrides the names it needs and the others stay no-ops. The card's own taps arrive as
     * onItemClick, onProductSelect, onCoverClick and onAddClick and reach every name of their
     * event.
     */
    interface ProductActionListener {
        /** A tap on the card. */
        fun onItemClick(product: AiProduct?) {
            product ?: return
            onProductClick(product)
            onOpenProduct(product)
            onProductSelected(product)
        }
        fun onProductClick(product: AiProduct) {}
        fun onOpenProduct(product: AiProduct) {}
        fun onProductSelected(product: AiProduct) {}

        /** A tap on the heart: selected is the state asked for. */
        fun onProductSelect(product: AiProduct, selected: Boolean) {
            onWishClick(product, selected)
            onTrackClick(product, selected)
            onWishlistToggled(product, selected)
            onFavoriteToggle(product, selected)
            onFavoriteChanged(product, selected)
            onProductChecked(product, selected)
        }
        fun onLikeClick(product: AiProduct, selected: Boolean) = onProductSelect(product, selected)
        fun onWishClick(product: AiProduct, isAdd: Boolean) {}
        fun onTrackClick(product: AiProduct, toolkitVisible: Boolean) {}
        fun onWishlistToggled(product: AiProduct, wished: Boolean) {}
        fun onFavoriteToggle(product: AiProduct, isFavorite: Boolean) {}
        fun onFavoriteChanged(product: AiProduct, selected: Boolean) {}
        fun onProductChecked(product: AiProduct, checked: Boolean) {}

        /** A tap on a hidden ("cover") price. */
        fun onCoverClick(product: AiProduct?) {
            product?.let { onCoverPriceClick(it) }
        }
        fun onCoverPriceClick(product: AiProduct) {}

        fun onAddClick(product: AiProduct) {}

        /** A card came into view. */
        fun onProductShown(product: AiProduct) {
            onProductImpression(product)
            onProductPreview(product)
            onProductShow(product)
        }
        fun onProductImpression(product: AiProduct) {}
        fun onProductPreview(product: AiProduct) {}
        fun onProductShow(product: AiProduct) {}

        fun onLoginRequired() {}
        fun onLoadMore() {}
        fun onListEmpty() {}
        fun onDismissed() {}
    }

    /**
     * The same events under the names the product page's related lists use.
     */
    interface ItemListener : ProductActionListener

    private var actionListener: ProductActionListener? = null
    private var hiddenPrice = false
    private var currentViewType = ProductViewType.GRID

    var listener: ProductActionListener?
        get() = actionListener
        @JvmName("assignListener") set(value) {
            actionListener = value
        }

    fun setListener(listener: ProductActionListener?) {
        actionListener = listener
    }

    fun setProductActionListener(listener: ProductActionListener?) {
        actionListener = listener
    }

    fun setHiddenPrice(hidden: Boolean) {
        hiddenPrice = hidden
    }

    fun setViewType(type: ProductViewType) {
        currentViewType = type
    }

    /**
     * Loads the list again from its first page.
     */
    fun reset() {
        refresh()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createProductHolder(parent, currentViewType) { actionListener }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = getItem(position) ?: return
        (holder as? AiProductViewHolder2)?.bindProduct(product, hiddenPrice, position)
        actionListener?.onProductShown(product)
    }

    companion object {
        internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AiProduct>() {
            override fun areItemsTheSame(oldItem: AiProduct, newItem: AiProduct) =
                oldItem.pid == newItem.pid

            override fun areContentsTheSame(oldItem: AiProduct, newItem: AiProduct) =
                oldItem.pid == newItem.pid && oldItem.name == newItem.name &&
                    oldItem.isLike == newItem.isLike && oldItem.price == newItem.price
        }

        /**
         * A product card; in a horizontal strip (HOR_GRID) each card takes a fixed width. The
         * listener is read at tap time, so one set later still reaches existing cards.
         */
        internal fun createProductHolder(
            parent: ViewGroup,
            type: ProductViewType,
            listener: () -> ProductActionListener?
        ): RecyclerView.ViewHolder {
            val binding = ProductListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            if (type == ProductViewType.HOR_GRID) {
                binding.root.layoutParams = binding.root.layoutParams.apply { width = DimenUtils.dpToPx(140) }
            }
            return AiProductViewHolder2(binding, ListenerRelay(listener))
        }
    }

    private class ListenerRelay(private val target: () -> ProductActionListener?) : ProductActionListener {
        override fun onItemClick(product: AiProduct?) { target()?.onItemClick(product) }
        override fun onProductSelect(product: AiProduct, selected: Boolean) { target()?.onProductSelect(product, selected) }
        override fun onCoverClick(product: AiProduct?) { target()?.onCoverClick(product) }
        override fun onAddClick(product: AiProduct) { target()?.onAddClick(product) }
        override fun onLoginRequired() { target()?.onLoginRequired() }
    }
}
