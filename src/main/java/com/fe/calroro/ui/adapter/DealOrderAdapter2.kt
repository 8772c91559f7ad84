/*
 * Lays out a checkout cart as one flat RecyclerView list: a title row first, a product row for
 * each order that has line items, a shipping fee row for each group, and a summary row last.
 * submitGroups builds the whole list from ShippingGroups plus the shared dealData. updateOrder and
 * updateTotals change rows of that list in place, resubmit it, and depend on the summary row being
 * last. Without dealData, submitGroups submits an empty list. The ItemStateListener answers come
 * from dealData.dealOrderMap.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import app.elveno.ShippingFeeViewHolder
import app.binding.CartTitleBinding
import app.binding.DefaultEmptyLayoutBinding
import app.binding.LayerCartBottomBinding
import app.binding.LayerCartShippingFeeBinding
import app.binding.LayerPromotionOrderItemBinding

import com.fe.calroro.helper.CartPointsCalculator
import com.fe.calroro.helper.CheckoutHelper
import com.fe.calroro.model.BestDiscountResp
import com.fe.calroro.model.DealOrderView
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.OrderLineItems
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.model.ShippingGroup
import com.fe.calroro.model.ShoppingCartViewType
import com.fe.calroro.state.CheckoutDealData
import com.fe.calroro.ui.viewholder.DealOrderViewHolder
import com.fe.calroro.ui.viewholder.DealOrderViewHolder2

/**
 * cartType goes to the title and summary holders on every bind, and sourceId goes only to the
 * title holder.
 */
class DealOrderAdapter2(
        private val cartType: String,
        private val sourceId: String?
) : ListAdapter<DealOrderView, DealOrderViewHolder2>(DIFF_CALLBACK), ItemStateListener {

    interface DealOrderListener {
        fun onOrderSelected(isChecked: Boolean, orders: DealOrders, pos: Int)
        fun onLineItemRemoved(orders: DealOrders, orderLineItems: OrderLineItems)
        fun onShowReductions(cartType: String)
        fun onShippingFeeRuleSelected(shippingFeeRuleInfo: ShippingFeeRuleInfo)
        fun onLineItemChanged(orders: DealOrders, orderLineItems: OrderLineItems, position: Int, type: Int)
        fun onItemDeleted(url: String)
        fun onShippingFeeRuleChanged(shippingFeeRuleInfo: ShippingFeeRuleInfo)
        fun onUseDiscountCode(cartType: String)
        fun onItemsUpdated(campaigns: List<CampaignInfo>)
        fun onCheckout(cartType: String)
        fun onCheckedChanged(isChecked: Boolean, cartType: String)
        fun onQuantityChanged(quantity: Int, orders: DealOrders, orderLineItems: OrderLineItems, pos: Int)
    }

    /**
     * Handed to holders in onCreateViewHolder, so holders built before a reassignment keep the old
     * listener.
     */
    var listener: DealOrderListener? = null

    /**
     * Source for the totals, discount records and the dealOrderMap counts; set it before
     * submitGroups, or that call clears the list.
     */
    var dealData: CheckoutDealData? = null

    /**
     * Made on first use through the companion factory; it supplies the rule key that links each
     * fee row to its orders.
     */
    private val shippingHelper: CartPointsCalculator by lazy { createShippingHelper() }

    /**
     * Made on first use; it computes the subtotal and payable total shown in the summary row.
     */
    private val calculator: CheckoutHelper by lazy { createCalculator() }

    /**
     * Looks up by key in dealOrderMap; a null dealData or map gives false.
     */
    override fun containsOrder(orderId: String): Boolean {
        return dealData?.dealOrderMap?.containsKey(orderId) ?: false
    }

    /**
     * Size of dealOrderMap, or 0 when dealData or the map is null.
     */
    override fun getSelectedOrderCount(): Int {
        return dealData?.dealOrderMap?.size ?: 0
    }

    override fun hasItems(): Boolean {
        return (dealData?.dealOrderMap?.size ?: 0) > 0
    }

    /**
     * Each row stores a ShoppingCartViewType ordinal, which onCreateViewHolder turns back into a
     * holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: DealOrderViewHolder2, position: Int) {
        // Binds only in-range positions of a non-empty list.
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let { dealOrderView ->
                when (holder) {
                    is DeliveryTypeViewHolder -> {
                        // The title row ignores its row data and binds from the constructor
                        // values.
                        holder.bindTitle(cartType, sourceId)
                    }
                    is CheckoutSummaryViewHolder -> {
                        holder.bind(cartType, dealOrderView, this)
                    }
                    is ShippingFeeViewHolder-> {
                        holder.bind(dealOrderView)
                    }
                    is DealOrderViewHolder -> {
                        // A product row without an order is left unbound.
                        dealOrderView.order?.let { order ->
                            holder.bindOrder(order, dealOrderView.hasDivider, dealOrderView.hasGroupTitle, dealOrderView.hasGroupBoarder, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Holders that fire callbacks get the listener current at creation; the product holder also
     * gets this adapter for selection queries.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealOrderViewHolder2 {
        return when (viewType) {
            ShoppingCartViewType.CART_PRODUCT.ordinal -> {
                DealOrderViewHolder(LayerPromotionOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener, this)
            }
            ShoppingCartViewType.PRODUCT_SHIPPING_FEE.ordinal -> {
                ShippingFeeViewHolder(LayerCartShippingFeeBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
            }
            ShoppingCartViewType.CART_TITLE.ordinal -> {
                DeliveryTypeViewHolder(CartTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            ShoppingCartViewType.CART_BOTTOM.ordinal -> {
                CheckoutSummaryViewHolder(LayerCartBottomBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
            }
            else -> {
                // Any view type not listed gets an empty default holder.
                DefaultViewHolder(DefaultEmptyLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    /**
     * Returns the index of the fee row whose shipFeeId equals the order's shippingFeeId. Returns
     * null when the order, its id or a matching row is missing. Fee rows get their shipFeeId from
     * the rule key built in submitGroups, so a match needs the order's shippingFeeId to equal that
     * key.
     */
    private fun findShippingFeeIndex(orders: DealOrders?): Int? {
        val mutableCurrentList = currentList.toMutableList()
        orders?.shippingFeeId?.let { shipFeeId ->
            mutableCurrentList.firstOrNull {
                it.viewType == ShoppingCartViewType.PRODUCT_SHIPPING_FEE.ordinal
                        && it.shipFeeId == shipFeeId
            }?.let {
                return mutableCurrentList.indexOf(it)
            } ?: return null
        } ?: return null
    }

    private fun isAllSelected(): Boolean {
        return checkAllSelected(currentList)
    }

    /**
     * Selection means the number of product rows minus sold-out orders equals the dealOrderMap
     * size, and that number is above 0. Example: 5 product rows with 1 sold out and 4 map entries
     * gives true. If all rows are sold out and the map is empty, the difference is 0, so the
     * result is false.
     */
    private fun checkAllSelected(list: List<DealOrderView>?): Boolean {
        var cntItems = 0
        var soldoutItems = 0
        val cntDealOrder = dealData?.dealOrderMap?.size ?: 0
        list?.forEach {
            if (it.viewType == ShoppingCartViewType.CART_PRODUCT.ordinal) {
                cntItems++
            }
            if (it.order?.soldOut == true) {
                soldoutItems++
            }
        }
        val diff = cntItems - soldoutItems
        return diff == cntDealOrder && diff > 0
    }

    /**
     * Rebuilds every row and replaces the adapter's list. Within a group, only the order at index
     * 0 gets the title and the optional border. If that order has no line items, no row in the
     * group shows the title.
     */
    fun submitGroups(groups: List<ShippingGroup>) {
        val dataList = mutableListOf<DealOrderView>()
        dealData?.let { data ->
            groups.forEach { group ->
                val hasSubOrder = (group.orders?.size ?: 0) > 1
                // Build orders
                group.orders?.forEachIndexed { i, order ->
                    order.orderLineItems?.takeIf { it.isNotEmpty() }?.let { items ->
                        dataList.add(
                                DealOrderView(
                                        viewType = ShoppingCartViewType.CART_PRODUCT.ordinal,
                                        order = order,
                                        hasGroupTitle = i == 0,
                                        hasGroupBoarder = group.showShipTogetherTag == true && i == 0,
                                        groupSupplierId = group.supplierId,
                                        cartType = items.firstOrNull()?.cartType
                                )
                        )
                    }
                }
                // Build shipping fee data
                shippingHelper.buildShippingRuleKey(group.orders?.firstOrNull()?.shippingFeeRule)?.let { ruleKey ->
                    // Insert shipping fee rule view
                    group.shippingFeeData?.let {
                        // Added only when the first order yields a rule key and the group has
                        // shippingFeeData. The rule info is looked up in discountRecords by that
                        // key, and the count is the size of shippingFeeData. A border is drawn
                        // when the group has more than one order.
                        dataList.add(
                                DealOrderView(
                                        viewType = ShoppingCartViewType.PRODUCT_SHIPPING_FEE.ordinal,
                                        shipFeeRuleInfo = data.discountRecords?.get(ruleKey),
                                        shipFeeId = ruleKey,
                                        shipFeeRuleInfoCount = it.size,
                                        hasGroupBoarder = hasSubOrder,
                                        groupSupplierId = group.supplierId
                                )
                        )
                    }
                }
            }
            // Inserted at 0 once the groups are built, so the title row comes first.
            dataList.add(0,
                DealOrderView(viewType = ShoppingCartViewType.CART_TITLE.ordinal)
            )
            // Nulls count as 0, so pointOverride 300 with amountOverride 100 gives a reduction of
            // 200.
            val pointsOverride = (data.pointOverride ?: 0).minus(data.amountOverride ?: 0)
            val payableTotal = calculator.calcPayableTotal(data)
            val subTotal = calculator.calcOrdersSubtotal(data.orderList)

            // Appended last, as updateOrder and updateTotals expect. Selection is checked against
            // the rows just built, not currentList.
            dataList.add(
                DealOrderView(
                    viewType = ShoppingCartViewType.CART_BOTTOM.ordinal,
                    isSelectedAll = checkAllSelected(dataList),
                    reductionAmount = pointsOverride,
                    shippingFee = data.retryCount,
                    totalAmount = payableTotal,
                    totalProductAmount = subTotal
                )
            )
        }
        // The same DealOrderView objects are later changed in place by updateOrder and
        // updateTotals.
        submitList(dataList)
    }

    /**
     * With orders and pos, pos must be a product row index in currentList, and only that row and
     * its fee row are refreshed. With either one null, the fee row of every order in
     * dealData.orderList is refreshed. The list must come from submitGroups, because an empty list
     * makes bottomIndex -1.
     */
    fun updateOrder(orders: DealOrders?, pos: Int?) {
        val mutableCurrentList = currentList.toMutableList()
        val bottomIndex = mutableCurrentList.size - 1
        var ruleIndex: Int? = null
        dealData?.also { data ->
            // Update dataList
            if (orders != null && pos != null) {
                // Single product change.
                mutableCurrentList[pos].order = orders
                // Reads currentList again, which is fine because the copy shares the same elements
                // and order.
                findShippingFeeIndex(orders)?.let { shipFeeIndex ->
                    ruleIndex = shipFeeIndex
                    // The fee rule info is read again from discountRecords, which may have changed
                    // since the last build.
                    val item = mutableCurrentList[ruleIndex!!]
                    item.shipFeeRuleInfo = data.discountRecords?.get(item.shipFeeId)
                }
            } else {
                // Entire list update
                data.orderList?.forEach { order ->
                    findShippingFeeIndex(order)?.let { shipFeeIndex ->
                        ruleIndex = shipFeeIndex
                        val item = mutableCurrentList[ruleIndex!!]
                        item.shipFeeRuleInfo = data.discountRecords?.get(item.shipFeeId)
                    }
                }
            }
            // Same derivation as in submitGroups, so both paths show the same totals.
            val pointsOverride = (data.pointOverride ?: 0).minus(data.amountOverride ?: 0)
            val payableTotal = calculator.calcPayableTotal(data)
            val subTotal = calculator.calcOrdersSubtotal(data.orderList)

            // Update total
            mutableCurrentList[bottomIndex].also {
                it.reductionAmount = pointsOverride
                it.shippingFee = data.retryCount
                it.totalAmount = payableTotal
                it.totalProductAmount = subTotal
                // currentList holds the same objects just changed, so the new order is already
                // counted.
                it.isSelectedAll = isAllSelected()
            }
        }
        // The copy holds the same mutated objects, so DiffUtil sees old and new contents as equal.
        // The explicit notify calls below make the rows rebind.
        submitList(mutableCurrentList)

        if (orders != null && pos != null) {
            // Update UI
            notifyItemChanged(pos, mutableCurrentList[pos])
            notifyItemChanged(bottomIndex, mutableCurrentList[bottomIndex])

            ruleIndex?.run {
                notifyItemChanged(this, mutableCurrentList[this])
            }
        }else{
            // Entire list update
            notifyItemRangeChanged(1, mutableCurrentList.size)
        }
    }

    /**
     * Uses the dealData argument, not the field, for the subtotal and payable total. The reduction
     * comes from resp.totalDiscount, or 0 when resp is null. Selection and shipping fee are left
     * as they were. The summary must be the last row.
     */
    fun updateTotals(dealData: CheckoutDealData, resp: BestDiscountResp?) {
        val mutableCurrentList = currentList.toMutableList()
        val bottomIndex = mutableCurrentList.size - 1

        val subTotal = calculator.calcOrdersSubtotal(dealData.orderList)
        val payableTotal = calculator.calcPayableTotal(dealData)
        mutableCurrentList[bottomIndex].let { item ->
            item.totalAmount = payableTotal
            item.reductionAmount = resp?.totalDiscount ?: 0
            item.totalProductAmount = subTotal
        }
        submitList(mutableCurrentList)
        // Needed because the in-place change gives DiffUtil no difference to dispatch.
        notifyItemChanged(bottomIndex, mutableCurrentList[bottomIndex])
    }

    /**
     * Holder for view types that onCreateViewHolder does not recognise.
     */
    class DefaultViewHolder(vb: DefaultEmptyLayoutBinding) : DealOrderViewHolder2(vb.root)

    companion object {

        /**
         * Rows count as the same item when the view type, order and isSelectedAll are equal. A
         * different order object is treated as a new item, not a content change.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DealOrderView>() {
            override fun areItemsTheSame(oldItem: DealOrderView, newItem: DealOrderView): Boolean {
                return oldItem.viewType == newItem.viewType
                        && oldItem.order == newItem.order
                        && oldItem.isSelectedAll == newItem.isSelectedAll
            }
            // Compares whole rows with DealOrderView equality.
            override fun areContentsTheSame(oldItem: DealOrderView, newItem: DealOrderView): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Used by the lazy calculator delegate.
         */
        private fun createCalculator(): CheckoutHelper {
            return CheckoutHelper()
        }

        /**
         * Used by the lazy shippingHelper delegate.
         */
        private fun createShippingHelper(): CartPointsCalculator {
            return CartPointsCalculator()
        }
    }
}
