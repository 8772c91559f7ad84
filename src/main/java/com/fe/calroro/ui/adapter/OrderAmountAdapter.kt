/*
 * Renders an order amount breakdown. Each OrderAmountDetail carries a viewType that chooses
 * between a product line and a divider. getItemViewType hands RecyclerView the enum ordinal, and
 * onCreateViewHolder turns it back into an OrdersAmountViewType through toViewType.
 * AmountViewHolder keeps that type for every later bind. Both kinds inflate the same
 * OrderDetailItemBinding and differ only in whether the product view or the divider is visible.
 * Text and colors are resolved from App.appContext, not from the row's own context.
 */
package com.fe.calroro.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderDetailItemBinding
import com.fe.calroro.App
import com.fe.calroro.model.OrdersAmountViewType
import com.fe.calroro.ui.viewholder.OrderAmountViewHolder.OrderAmountDetail
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class OrderAmountAdapter : ListAdapter<OrderAmountDetail, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    inner class AmountViewHolder(
        private val binding: OrderDetailItemBinding,
        private val viewType: OrdersAmountViewType
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A TITLE row with no product falls back to an empty name, quantity 1 and price 0, so it
         * shows a zero amount instead of failing. Every other type hides the product view and
         * shows the divider. The line total is unit price times quantity; for example, price 250
         * with quantity 3 gives formatDollars(750).
         */
        fun bind(item: OrderAmountDetail?) {
            item?.let {
                when (viewType) {
                    OrdersAmountViewType.TITLE -> {
                        binding.productName.text = it.product?.product?.name ?: ""
                        val productQuantity = it.product?.purchaseQuantity ?: 1
                        // A leading space separates the quantity from the product name.
                        binding.productQuantity.text = " x $productQuantity"

                        val price = it.product?.product?.price ?: 0
                        val unitPrice =  "${App.appContext.getString(R.string.unit_price)} " +
                        "${ViewUtils.formatDollars(price.toLong())} "
                        // One span runs from 0 to the full length, so the unit-price label and the
                        // formatted price share gray2. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
                        // from growing over text inserted at either edge.
                        val priceBuilder = SpannableString(unitPrice)
                        priceBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    App.appContext,
                                    R.color.gray2
                                )
                            ), 0, priceBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        binding.productPrice.text = priceBuilder
                        binding.productAmount.text =  ViewUtils.formatDollars(
                            (price * productQuantity).toLong()
                        )

                        binding.productView.visibility = View.VISIBLE
                        binding.divider.visibility = View.GONE
                    }
                    else -> {
                        binding.productView.visibility = View.GONE
                        binding.divider.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The item's own viewType ordinal becomes the RecyclerView type. onCreateViewHolder relies on
     * OrdersAmountViewType.toViewType mapping that int back to the same constant.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Skips positions past the end of the current list.
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let {

                if (holder is AmountViewHolder) {
                    holder.bind(it)
                }
            }
        }
    }

    /**
     * Each holder is fixed to the type it was created with, so bind never reads the item's
     * viewType again.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = AmountViewHolder(
        binding = OrderDetailItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
        viewType = OrdersAmountViewType.toViewType(viewType)
    )

    companion object {
        // Equality decides both identity and contents. Any change in a detail therefore replaces
        // its row instead of updating it in place.
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<OrderAmountDetail>() {
                override fun areItemsTheSame(
                    oldItem: OrderAmountDetail,
                    newItem: OrderAmountDetail
                ) =
                    oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: OrderAmountDetail,
                    newItem: OrderAmountDetail
                ) =
                    oldItem == newItem
            }
    }
}
