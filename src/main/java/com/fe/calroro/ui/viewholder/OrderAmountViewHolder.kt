/*
 * Wraps the orders amount block and turns a list of deal orders into flat rows for
 * OrderAmountAdapter. Each order becomes one divider row, followed by one title row for each
 * qualifying line item. The block is hidden when no rows result.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.OrderLineItems
import com.fe.calroro.model.OrdersAmountViewType
import com.fe.calroro.ui.adapter.OrderAmountAdapter
import app.binding.OrdersAmountListBinding

class OrderAmountViewHolder(private val binding: OrdersAmountListBinding) {

    private val amountAdapter: OrderAmountAdapter by lazy { OrderAmountAdapter() }

    /**
     * 套用資料，若無資料則隱藏整個 block。
     */
    fun bindOrders(orders: List<DealOrders>) {
        val amountList = mutableListOf<OrderAmountDetail>()
        with(binding.ordersAmountList) {
            // The layout manager and adapter are set again on every call; the lazy adapter
            // instance is reused.
            layoutManager = LinearLayoutManager(context)
            adapter = amountAdapter
        }
        orders.forEach { order ->
            amountList.add(OrderAmountDetail(viewType = OrdersAmountViewType.DIVIDER))
            // Only types 0, 1, 3, 5 and 6 with a non-null product add a row; all other line items
            // are skipped.
            order.orderLineItems.orEmpty().forEach { lineItem ->
                when (lineItem.productType.toString()) {
                    "0",
                    "1",
                    "3",
                    "5",
                    "6",
                        -> {
                        lineItem.product?.let { product ->
                            amountList.add(
                                OrderAmountDetail(
                                    pageType = lineItem.pageType,
                                    viewType = OrdersAmountViewType.TITLE,
                                    product = lineItem
                                )
                            )
                        }
                    }
                }
            }
        }
        amountAdapter.submitList(amountList)
        // Every order adds a divider, so the block hides only when orders is empty.
        binding.root.visibility = if (amountList.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setRootVisibility(visibility: Int) {
        // Writes only on a change, so repeated calls with the same value leave the view alone.
        if (binding.root.visibility != visibility) {
            binding.root.visibility = visibility
        }
    }

    /**
     * One row: dividers use only viewType, while title rows also carry the line item and its
     * pageType.
     */
    data class OrderAmountDetail(
        val pageType: String? = null,
        val viewType: OrdersAmountViewType,
        val product: OrderLineItems? = null
    )
}
