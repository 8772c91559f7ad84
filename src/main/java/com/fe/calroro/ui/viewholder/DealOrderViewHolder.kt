/*
 * Binds one deal order row: a checkbox for selecting the order, a nested list of its line items, a
 * shipping fee and a gift label. bindOrder is the single entry point. It stores the order in the
 * inherited dealOrders property and then runs each binding step, and the checkbox step reads that
 * property, so the assignment must come first. buildLineItems orders the line items as main
 * products, then other items, then one optional campaign row, and submits them to a lazily built
 * OrderLineItemAdapter. Selection state is read from the ItemStateListener kept in the inherited
 * adapter property, and taps are reported to the DealOrderListener.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.widget.TextView
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.OrderLineItems
import com.fe.calroro.model.datatype.ProductType
import com.fe.calroro.ui.adapter.DealOrderAdapter2
import com.fe.calroro.ui.adapter.ItemStateListener
import com.fe.calroro.ui.adapter.OrderLineItemAdapter
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import com.calroro.mobileapp.R
import app.binding.LayerPromotionOrderItemBinding

class DealOrderViewHolder(
    private val binding: LayerPromotionOrderItemBinding,
    private val listener: DealOrderAdapter2.DealOrderListener?,
    itemStateListener: ItemStateListener,
) : DealOrderViewHolder2(binding.root) {

    /**
     * Created on first use by setupRecyclerView; taps inside the nested list go to the same
     * DealOrderListener, which may be null.
     */
    private val lineItemAdapter: OrderLineItemAdapter by lazy {
        OrderLineItemAdapter().apply {
            actionListener = listener
        }
    }
    /**
     * Number of line items whose product type string is exactly "2"; buildLineItems recomputes it
     * and bindItemsToAdapter passes it to the nested adapter as totalCount.
     */
    private var giftItemCount = 0

    init {
        setupRecyclerView()
        // Stored in the inherited adapter property, which bindCheckBox queries for the current
        // selection and bindItemsToAdapter hands to the nested adapter as detailListener.
        adapter = itemStateListener
    }

    /**
     * Inside this with block, adapter resolves to the RecyclerView's own adapter, not the
     * inherited property set in init.
     */
    private fun setupRecyclerView() = with(binding.rvOrderLineItem) {
        // One column with scrolling turned off, so the item list lays out inside the outer row
        // instead of scrolling by itself.
        layoutManager = CustomGridLayoutManager(binding.root.context, 1).apply { setScrollEnabled(false) }
        adapter = lineItemAdapter
    }

    // ---- 主要入口 ----
    fun bindOrder(
        data: DealOrders,
        isShowDeliverInfo: Boolean?,
        isHighlight: Boolean?,
        isPromotionLine: Boolean?,
        sectionId: Int,
    ) {
        // A null soldOut counts as available.
        val isSoldOut = data.soldOut ?: false
        bindPromotionFlags(isHighlight, isPromotionLine)
        bindGiftVisibility(isShowDeliverInfo)
        // Must be assigned before bindCheckBox, which reads dealOrders.orderId for the activated
        // state.
        dealOrders = data
        bindCheckBox(binding.cbOrderLineItem, isSoldOut, data, sectionId)
        bindItemsToAdapter(data, sectionId)
        bindShippingFee(data)
        bindGiftIcon(data)
    }

    // ---- 區塊 1：Group 標題 / 贈品分隔 ----
    private fun bindPromotionFlags(isHighlight: Boolean?, isPromotionLine: Boolean?) {
        // Null highlight and null promotion-line flags are treated as false.
        binding.tvGroupTitle.visibility = if (isHighlight == true) View.VISIBLE else View.GONE
        val dividerColor = if (isPromotionLine == true)
            getColorValue(R.color.orange) else getColorValue(R.color.gray_f4f4f4)
        binding.groupDivider.setBackgroundColor(dividerColor)
    }

    private fun bindGiftVisibility(isShowDeliverInfo: Boolean?) {
        // Only an explicit false hides the divider; null keeps it visible.
        binding.dividerLine.visibility = if (isShowDeliverInfo == false) View.GONE else View.VISIBLE
    }

    // ---- 區塊 2：商品清單 ----
    private fun bindItemsToAdapter(data: DealOrders, sectionId: Int) {
        // Must run before totalCount is set, because buildLineItems is what refreshes
        // giftItemCount.
        val items = buildLineItems(data)
        lineItemAdapter.detailListener = adapter
        lineItemAdapter.dealOrders = data
        lineItemAdapter.sectionId = sectionId
        lineItemAdapter.totalCount = giftItemCount
        lineItemAdapter.submitList(items)
    }

    private fun buildLineItems(data: DealOrders): List<OrderLineItemAdapter.OrderLineItemUIObject> {
        val normalItems = mutableListOf<OrderLineItemAdapter.OrderLineItemUIObject>()
        val giftItems = mutableListOf<OrderLineItemAdapter.OrderLineItemUIObject>()
        val displayCampaigns = mutableListOf<CampaignInfo>()
        var giftIndex = 0
        // A null or empty list adds nothing: an empty list is returned and giftItemCount keeps its
        // earlier value.
        data.orderLineItems?.takeIf { it.isNotEmpty() }?.let { lineItems ->
            lineItems.forEach { item ->
                when (val productId = item.product?.productId) {
                    else -> {
                        val productType = ProductType.getProductType(item.productType.toString())
                        when {
                            // Main products keep their purchase quantity and get no index; every
                            // other item goes to giftItems, which is placed after them.
                            ProductType.isMainProduct(productType) -> {
                                normalItems += OrderLineItemAdapter.OrderLineItemUIObject(
                                    item = item,
                                    quantity = item.purchaseQuantity,
                                    isShowDividerLine = false,
                                    isShowDeliverInfo = true,
                                    index = null,
                                )
                            }
                            "2" == item.productType.toString() -> {
                                // Type "2" items take indices from giftIndex, which counts only
                                // this type.
                                giftItems += OrderLineItemAdapter.OrderLineItemUIObject(
                                    item = item,
                                    isShowDividerLine = false,
                                    isShowDeliverInfo = true,
                                    index = giftIndex++,
                                )
                            }
                            else -> {
                                // Other items take the current size of giftItems as their index.
                                // Example: main A, then type 2 items B and C, then D of another
                                // type give the order A, B(0), C(1), D(2) and a giftItemCount of
                                // 2.
                                giftItems += OrderLineItemAdapter.OrderLineItemUIObject(
                                    item = item,
                                    isShowDividerLine = false,
                                    isShowDeliverInfo = true,
                                    index = giftItems.size,
                                )
                            }
                        }
                        // The value goes through toInt(), so its integer form decides; only types
                        // 0 and 1 contribute campaigns, and campaigns of type PRODUCT_PROMOTION
                        // are left out.
                        when (item.productType?.toInt()?.toString()) {
                            "0", "1" -> {
                                item.product?.campaigns?.displayCampaigns?.let { cp ->
                                    val list =
                                        cp.filter { "PRODUCT_PROMOTION" != it.type }
                                    displayCampaigns.addAll(list)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }

            giftItemCount = giftIndex
            // Gift and other items follow the main products.
            normalItems.addAll(giftItems)


            if (displayCampaigns.isNotEmpty()) {
                // Campaigns from all qualifying items are gathered into one extra row, built
                // around an empty OrderLineItems and placed last.
                val target =
                    OrderLineItemAdapter.OrderLineItemUIObject(
                        item = OrderLineItems(),
                        isShowDividerLine = false,
                        isShowDeliverInfo = false,
                        index = null,
                        displayCampaign = displayCampaigns
                    )
                normalItems += target
            }
        }

        return normalItems
    }

    // ---- 區塊 3：出貨 & 運費 ----
    private fun bindShippingFee(data: DealOrders) {
        // A null, zero or negative fee hides the fee group; a fee of 60 shows as $60 after toInt()
        // drops any fraction.
        val fee = data.shippingFee?.toInt()?.takeIf { it > 0 }
        if (fee != null) {
            binding.tvDeliveryFee.text = "$${fee}"
            binding.groupDeliverFee.visibility = View.VISIBLE
        } else {
            binding.groupDeliverFee.visibility = View.GONE
        }
    }

    private fun bindGiftIcon(data: DealOrders) {
        // Shows the gift label when any line item allows gift info; a null list counts as no.
        val hasGift = data.orderLineItems?.any { it.canAttachGiftInfo == true } == true
        binding.tvSendGift.visibility = if (hasGift) View.VISIBLE else View.GONE
    }

    // ---- 區塊 4：勾選邏輯 ----
    private fun bindCheckBox(tv: TextView, isSoldOut: Boolean, data: DealOrders, sectionId: Int) {
        when (isSoldOut) {
            false -> {
                tv.isEnabled = true
                // Selected and activated both come from whether the ItemStateListener already
                // holds this order id.
                tv.isSelected = adapter.containsOrder(data.orderId)
                tv.setOnClickListener { onCheckChanged(data, sectionId, it) }
                tv.isActivated = adapter.containsOrder(dealOrders.orderId)
                binding.tvSoldOutHint.visibility = View.GONE
            }
            true -> {
                // A sold-out order is cleared and disabled; an earlier click listener stays
                // attached, but a disabled view takes no clicks.
                tv.isActivated = false
                tv.isSelected = false
                tv.isEnabled = false
                binding.tvSoldOutHint.visibility = View.VISIBLE
            }
        }
    }

    private fun onCheckChanged(data: DealOrders, sectionId: Int, it: View) {
        // Flips only the view's activated state and reports the new value; on the next bind the
        // state is read again from containsOrder.
        it.isActivated = !it.isActivated
        listener?.onOrderSelected(it.isActivated, data, sectionId)
    }
}
