/*
 * Shows an AiPromotionProducts list as a vertical RecyclerView with nested scrolling off inside
 * one outer list row, with an empty view when there is nothing to show. initViews must run before
 * bind, since it creates the inner AiProductAdapter and finds the views bindProducts uses. A
 * listener given to setOnItemClickListener reaches the adapter only on the next bindProducts call.
 */
package app.elveno

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.ui.adapter.AiProductAdapter
import com.calroro.mobileapp.R

class AiPromotionViewHolder(private val view: View) : BaseViewHolder(view) {
    private lateinit var rvProduct: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var productListAdapter: AiProductAdapter
    private var products: AiPromotionProducts? = null
    private var itemClickListener: AiProductAdapter.ProductClickListener? = null

    override fun bind(data: Any?) {
        this.bindProducts(data as AiPromotionProducts?)
    }

    override fun initViews() {
        this.productListAdapter = AiProductAdapter(View.OnClickListener { view -> onEmptyClick(view) })
        this.tvEmpty = itemView.findViewById<TextView>(R.id.tv_empty_view)
        this.rvProduct = itemView.findViewById<RecyclerView>(R.id.rvProducts)

        this.rvProduct.setAdapter(this.productListAdapter)
        this.rvProduct.setLayoutManager(
            LinearLayoutManager(
                this.rvProduct.getContext(),
                RecyclerView.VERTICAL,
                false
            )
        )

        this.rvProduct.setNestedScrollingEnabled(false)
    }

    fun bindProducts(data: AiPromotionProducts?) {
        // Selection is off only when the row's position tag equals 0; a missing tag is null and
        // counts as selectable.
        val selectable = this.view.getTag(R.id.position) != 0
        this.productListAdapter.listener = this.itemClickListener
        this.productListAdapter.setSelectable(selectable)

        // On null data or products, the adapter keeps its previous items and only the empty view
        // is turned on.
        if (data == null || data.products == null) {
            this.tvEmpty.setVisibility(View.VISIBLE)
            return
        }

        this.tvEmpty.setVisibility(View.GONE)
        this.products = data
        this.productListAdapter.setItems(products!!.products)
        // Returns to the top so a recycled row doesn't keep the previous list's scroll offset.
        this.rvProduct.scrollToPosition(0)
    }

    private fun onEmptyClick(view: View?) {
    }

    /**
     * index is a position in the inner adapter, not in the outer list.
     */
    fun refreshItem(index: Int) {
        productListAdapter.notifyItemChanged(index)
    }

    fun setOnItemClickListener(listener: AiProductAdapter.ProductClickListener?) {
        this.itemClickListener = listener
    }
}
