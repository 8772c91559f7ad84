/*
 * Binds AiProduct items into ProductViewHolder3 rows inflated from FlashSaleProductBinding,
 * handing each holder the adapter's ProductClickListener and the current selectable flag.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fe.calroro.model.AiProduct
import com.calroro.mobileapp.R
import app.elveno.BaseViewHolder
import app.elveno.ProductViewHolder3
import app.binding.FlashSaleProductBinding

class AiProductAdapter: BaseListAdapter {

    var listener: ProductClickListener? = null
    private var selectable = false

    constructor(listener: View.OnClickListener?) : super(listener)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast is unconditional, so a holder of any other type throws ClassCastException.
        holder as ProductViewHolder3

        if (position < itemCount && itemCount > 0) {
            // Stores the row position on the item view under the R.id.position tag key.
            holder.itemView.setTag(R.id.position, position)
            holder.setSelectable(selectable)
            holder.bindProduct(getItem(position) as AiProduct?)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder3 {
        val binding = FlashSaleProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder3(binding, listener)
    }

    /**
     * Only stores the flag. Rows that are already bound keep the old value until onBindViewHolder
     * runs for them again.
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    interface ProductClickListener {
        fun onProductClick(position: Int, data: AiProduct)

        fun onProductSelect(data: AiProduct, isCheck: Boolean)
    }
}
