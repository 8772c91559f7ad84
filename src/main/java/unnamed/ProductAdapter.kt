/*
 * Shows a whole list handed over at once: setProducts and its aliases setItems and submitList
 * replace the backing list and redraw every row. Cards come from
 * AdapterContract.createProductHolder, so they share the paged list's layout, HOR_GRID width and
 * tap events, and each bind also reports onProductShown.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.elveno.AiProductViewHolder2
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ProductViewType

/**
 * A product list that is not paged: the whole list is handed over at once and shown as given.
 */
class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val products = mutableListOf<AiProduct>()
    private var actionListener: AdapterContract.ProductActionListener? = null
    private var hiddenPrice = false

    /**
     * The setter gets its own JVM name because the generated setViewType would clash with the
     * explicit method below; a change reaches only cards created afterwards.
     */
    var viewType: ProductViewType = ProductViewType.GRID
        @JvmName("assignViewType") set

    fun setViewType(type: ProductViewType) {
        viewType = type
    }

    fun setListener(listener: AdapterContract.ProductActionListener?) {
        actionListener = listener
    }

    fun setProductActionListener(listener: AdapterContract.ProductActionListener?) {
        actionListener = listener
    }

    fun setHiddenPrice(hidden: Boolean) {
        hiddenPrice = hidden
    }

    /**
     * Replaces the list; null empties it. Null entries are left out.
     */
    fun setProducts(list: List<AiProduct?>?) {
        products.clear()
        list?.filterNotNull()?.let { products.addAll(it) }
        notifyDataSetChanged()
    }

    fun setItems(list: List<AiProduct?>?) = setProducts(list)

    fun submitList(list: List<AiProduct?>?) = setProducts(list)

    fun getProducts(): List<AiProduct> = products

    override fun getItemCount(): Int = products.size

    /**
     * The int viewType that RecyclerView passes is ignored; the layout comes from the property,
     * and the listener is read only when a card is tapped.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AdapterContract.createProductHolder(parent, this.viewType) { actionListener }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        (holder as? AiProductViewHolder2)?.bindProduct(product, hiddenPrice, position)
        actionListener?.onProductShown(product)
    }
}
