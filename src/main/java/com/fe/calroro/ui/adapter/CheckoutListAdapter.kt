/*
 * Lists checkout orders, and each row holds a nested, non-scrolling list of that order's line
 * items. On bind, the line items are split into main products and other items, with the others
 * numbered from 0. The combined list goes to the row's own OrderLineItemAdapter together with the
 * order and its item count. Every row uses the same layout and holder.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.CheckoutOrderBinding
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.datatype.ProductType
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CheckoutListAdapter : ListAdapter<DealOrders, CheckoutListAdapter.BaseOrderViewHolder>(DIFF_CALLBACK) {

    enum class ViewType(val typeId: Int) {
        PRODUCT(1),
        PROMOTION_GIFT(2),
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DealOrders>() {
            // Rows match only when both the order id and the line items are equal, so a change in
            // line items makes DiffUtil treat the row as replaced.
            override fun areItemsTheSame(oldItem: DealOrders, newItem: DealOrders): Boolean {
                return oldItem.orderId == newItem.orderId && oldItem.orderLineItems == newItem.orderLineItems
            }

            override fun areContentsTheSame(oldItem: DealOrders, newItem: DealOrders): Boolean {
                return oldItem == newItem
            }
        }
    }

    abstract class BaseOrderViewHolder(vb: ViewBinding) : RecyclerView.ViewHolder(vb.root) {
        abstract fun bind(order: DealOrders)
    }

    inner class OrderViewHolder(private val vb: CheckoutOrderBinding) : BaseOrderViewHolder(vb) {

        /**
         * Each row owns its own inner adapter, which is first accessed when setupRecyclerView runs
         * during init.
         */
        private val lineItemAdapter by lazy {
            OrderLineItemAdapter(true)
        }

        /**
         * Runs at construction so the nested RecyclerView has its layout manager and adapter
         * before the first bind.
         */
        init {
            setupRecyclerView()
        }

        // Main products come first, followed by the other items numbered in their own order.
        private fun buildItems(orders: DealOrders) = buildList {
            val mainProducts = mutableListOf<OrderLineItemAdapter.OrderLineItemUIObject>()
            val giftProducts = mutableListOf<OrderLineItemAdapter.OrderLineItemUIObject>()

            // A null or empty list leaves the result empty. The productType is turned into a
            // string before it is looked up.
            orders.orderLineItems?.takeIf { it.isNotEmpty() }?.forEach { item ->
                if (ProductType.isMainProduct(ProductType.getProductType("${item.productType}"))) {
                    mainProducts.add(
                        OrderLineItemAdapter.OrderLineItemUIObject(
                            item = item,
                            isShowDividerLine = false,
                            isShowDeliverInfo = false,
                            index = null,
                        )
                    )
                } else {
                    // The index is the count before adding, so for items main, gift, gift the
                    // gifts get 0 and 1, and the main item gets null.
                    giftProducts.add(
                        OrderLineItemAdapter.OrderLineItemUIObject(
                            item = item,
                            isShowDividerLine = false,
                            isShowDeliverInfo = false,
                            index = giftProducts.count(),
                        )
                    )
                }
            }

            // Main products are placed first and the rest after them, whatever their order in the
            // source list.
            addAll(mainProducts)
            addAll(giftProducts)
        }

        private fun setupRecyclerView() {
            vb.rvOrders.apply {
                // Uses one column with scrolling turned off, so the nested list does not scroll on
                // its own.
                layoutManager = CustomGridLayoutManager(binding@ vb.root.context, 1).apply {
                    setScrollEnabled(false)
                }

                adapter = lineItemAdapter
            }
        }

        private fun setOrderLineItemAdapter(order: DealOrders) {
            // The update is posted to the main dispatcher instead of running inside bind.
            // dealOrders and totalCount are assigned before submitList in this block.
            GlobalScope.launch(Dispatchers.Main) {
                lineItemAdapter.dealOrders = order
                // Counts every line item, main and other, and gives 0 when the list is null.
                lineItemAdapter.totalCount = order.orderLineItems?.count() ?: 0
                lineItemAdapter.submitList(buildItems(order))
            }
        }

        override fun bind(order: DealOrders) {
            setOrderLineItemAdapter(order = order)
        }
    }

    private fun bindItem(holder: CheckoutListAdapter.BaseOrderViewHolder, position: Int) {
        // Skips positions outside the current list before calling getItem.
        if (position >= itemCount || itemCount <= 0) {
            return
        }

        val item = getItem(position)
        holder.bind(item!!)
    }

    override fun getItemViewType(position: Int) = ViewType.PRODUCT.typeId

    /**
     * Ignores viewType and always creates an OrderViewHolder, matching getItemViewType, which
     * returns the same id for every position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderViewHolder(
        vb = CheckoutOrderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: BaseOrderViewHolder, position: Int) = bindItem(holder, position)
}
