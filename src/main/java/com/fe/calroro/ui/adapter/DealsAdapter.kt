package com.fe.calroro.ui.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DealItemBinding
import util.DimenUtils
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.Deals
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.Orders
import com.fe.calroro.util.OrderGrouper
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

/**
 * RecyclerView adapter for the Deals (訂單) tab list using [PagingDataAdapter].
 *
 * Item changes are computed with a [DiffUtil] callback.
 *
 * @param sharedViewPool Shared pool for nested RecyclerView view reuse.
 * @param listener Callback interface for deal actions.
 */
class DealsAdapter(
    val sharedViewPool: RecyclerView.RecycledViewPool,
    val listener: OnDealActionListener
) : PagingDataAdapter<Deals, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /** Tracks IDs of deals that have been read; their unread badge is hidden. */
    private val readDealIds = mutableSetOf<String?>()

    /** IDs reported as expanded to the nested order adapter. */
    private val expandedDealIds = mutableSetOf<String?>()

    /**
     * Callback interface for deal-level user actions initiated from the order list.
     */
    interface OnDealActionListener {
        /** Opens the full product list for a deal. */
        fun openProductList(dealId: String?, memo: List<MemoInfo>?)
        /** Opens a supplier/store detail page. */
        fun openStoreDetail(supplierId: String?)
        /** Opens the shipping info page. */
        fun openShippingInfo(id: String?)
        /** Opens a comment/review page. */
        fun openCommentPage(sellerId: String?, orderId: String?, orderDetailId: String?)
        /** Called when a review comment is liked or unliked. */
        fun onCommentLiked(commentDetail: CommentsDetail?, liked: Boolean?)
        /** Called when a login is required. */
        fun onLoginRequired()
        /** Opens the refund page. */
        fun openRefundPage(orderId: String?, orderDetailId: String?, itemKey: String?, dealId: String?)
        /** Opens the deal allowance page. */
        fun openDealAllowance(dealId: String?)
        /** Opens the return page for a deal. */
        fun openReturnPage(deal: Deals?)
        /** Navigates to the customer service inquiry page. */
        fun goToInquiryPage(tag: String?, url: String?, hasUnread: Boolean = false, dealId: String? = null, orderId: String? = null)
        /** Opens the refund request page. */
        fun openRefundRequest(dealId: String?, deal: Deals?)
        /** Opens the deal detail page. */
        fun openDealDetail(dealId: String?, deal: Deals?)
        /** Opens the order detail page. */
        fun openOrderDetail(deal: Deals?)
        /** Opens the deal receipt page. */
        fun openDealReceipt(dealId: String?)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ignore positions outside the current item count
        if (position >= itemCount || itemCount <= 0) return
        // getItem returns null for placeholders, and those rows are not bound. PagingDataAdapter
        // also uses this call to trigger loading near the list edges.
        val deal = getItem(position) ?: return
        // onCreateViewHolder only creates DealViewHolder. The check keeps the declared holder
        // type.
        if (holder is DealViewHolder) {
            holder.bind(deal)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DealItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DealViewHolder(binding)
    }

    /**
     * Records read/expanded state and refreshes the item with the given deal ID.
     *
     * If the target item is not in the current snapshot, the state is recorded
     * and applied when the item is next bound.
     */
    fun updateDealState(dealId: String?, expandedDealId: String?) {
        // Null IDs are never stored. Nothing in this class removes entries, so recorded IDs last
        // as long as the adapter across paging refreshes.
        if (dealId != null) readDealIds.add(dealId)
        if (expandedDealId != null) expandedDealIds.add(expandedDealId)
        // Placeholders in the snapshot are null, so a null dealId matches the first placeholder or
        // the first loaded item without an ID, and that row is refreshed.
        val index = snapshot().indexOfFirst { it?.dealId == dealId }
        // Rebinding re-reads readDealIds for the unread badge. expandedDealIds is read by the
        // nested adapter through isDealExpanded.
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * ViewHolder for a single deal card in the orders list.
     * Handles both returnable and completed deal states with appropriate UI.
     */
    inner class DealViewHolder(private val binding: DealItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * setupRecyclerView assigns this during init, so each holder builds its own OrdersAdapter
         * at construction.
         */
        private val orderAdapter by lazy { createOrderAdapter(this@DealsAdapter) }

        init {
            setupRecyclerView()
        }

        /** Configures the inner order item RecyclerView for reuse and decoration. */
        private fun setupRecyclerView() {
            binding.rvOrders.apply {
                layoutManager = LinearLayoutManager(binding.root.context)
                // The outer list handles scrolling.
                setNestedScrollingEnabled(false)
                // Nested views move between deal cards through this pool, so their images are
                // cleared on recycle below.
                setRecycledViewPool(sharedViewPool)
                // Up to 10 detached nested views stay with this list before going to the shared
                // pool.
                setItemViewCacheSize(10)
                // Card height depends on how many orders a deal holds.
                setHasFixedSize(false)
                setRecyclerListener { holder -> clearRecycledImage(holder) }
                addItemDecoration(SpacingItemDecoration())
                adapter = orderAdapter
            }
        }

        /** Clears the product image ImageView when a view is recycled to avoid stale image artifacts. */
        private fun clearRecycledImage(holder: RecyclerView.ViewHolder) {
            // Nested views without an imgProduct child are left unchanged.
            holder.itemView.findViewById<ImageView?>(R.id.imgProduct)?.setImageDrawable(null)
        }

        /** Creates the inner order adapter with action forwarding and expand state check. */
        private fun createOrderAdapter(dealsAdapter: DealsAdapter): OrdersAdapter {
            return OrdersAdapter(
                listener = OrderActionForwarder(dealsAdapter),
                isBadgeCleared = { dealId -> isDealExpanded(dealsAdapter, dealId) }
            )
        }

        /**
         * Inner forwarder that bridges [OrdersAdapter.OrderActionListener] callbacks
         * to the outer [DealsAdapter.OnDealActionListener].
         */
        private inner class OrderActionForwarder(
            private val dealsAdapter: DealsAdapter
        ) : OrdersAdapter.OrderActionListener {
            override fun onAskOrder(title: String?, order: Orders?) {
                // An order without a dealId has its inquiry dropped.
                if (order?.dealId.isNullOrBlank()) return
                // A null unread count is treated as 0, so hasUnread is true only for counts above
                // 0.
                dealsAdapter.listener.goToInquiryPage(title, order.conversationUrl, (order.unreadMsgCount ?: 0) > 0, order.dealId, order.orderId)
            }

            override fun onMemoClicked(dealId: String?, memo: List<MemoInfo>?) {
                dealsAdapter.listener.openProductList(dealId, memo)
            }

            override fun onPurchaseProofClicked(supplierId: String?) {
                dealsAdapter.listener.openStoreDetail(supplierId)
            }

            override fun onProductClicked(id: String?) {
                dealsAdapter.listener.openShippingInfo(id)
            }

            override fun onArrivalConfirmed(sellerId: String?, orderId: String?, orderDetailId: String?) {
                dealsAdapter.listener.openCommentPage(sellerId, orderId, orderDetailId)
            }

            override fun onCommentClicked(commentDetail: CommentsDetail, liked: Boolean?) {
                dealsAdapter.listener.onCommentLiked(commentDetail, liked)
            }

            override fun onTagDescClicked() {
                dealsAdapter.listener.onLoginRequired()
            }

            override fun onLogisticsClicked(id: String?, orderId: String?, orderDetailId: String?, dealId: String?) {
                // Arguments pass through by position: id becomes the refund page's orderId,
                // orderId its orderDetailId, and orderDetailId its itemKey.
                dealsAdapter.listener.openRefundPage(id, orderId, orderDetailId, dealId)
            }
        }

        /** Routes binding to the appropriate tab-specific layout. */
        fun bind(deals: Deals?) {
            deals ?: return
            // The match is exact and case-sensitive. A null or unknown tabStatus gets the return
            // layout.
            when (deals.tabStatus) {
                // REVIEW/WAITING_FOR_SHIPMENT/RECEIVED all use complete layout
                "REVIEW", "WAITING_FOR_SHIPMENT", "RECEIVED" -> bindCompletedDeal(deals)
                else -> bindReturnDeal(deals)
            }
        }

        /** Binds a deal in the "completed" state (order management tab). */
        private fun bindCompletedDeal(deals: Deals) {
            val context = binding.root.context

            deals.headColor?.takeIf { it.isNotBlank() }?.let {
                binding.dealView.setBackgroundColor(ViewUtils.parseColorSafe(it))
            }
            deals.borderColor?.takeIf { it.isNotBlank() }?.let {
                binding.cardView.setStrokeColor(ViewUtils.parseColorSafe(it))
            }

            // Reset all deal-level views to GONE, then show only what's needed below
            binding.tvDeal.visibility = View.GONE
            binding.tvDealTitle.visibility = View.GONE
            binding.gpBadgeView.visibility = View.GONE
            binding.tvReturnDeal.visibility = View.GONE
            binding.tvCancelReturnDeal.visibility = View.GONE
            binding.viewAsk.visibility = View.GONE
            binding.tvAllowance.visibility = View.GONE
            binding.tvInvoice.visibility = View.GONE
            binding.tvLookMore.visibility = View.GONE
            binding.tvPayAmountTitle.visibility = View.GONE
            binding.tvPayAmount.visibility = View.GONE
            binding.tvDelivery.visibility = View.GONE
            binding.tvDeliveryTitle.visibility = View.GONE
            binding.tvPayMemo.visibility = View.GONE
            // bindReturnDeal hides this section.
            binding.orderItemView.root.visibility = View.VISIBLE

            val firstOrder = deals.orderData?.firstOrNull()
            // The button needs canReturn to be exactly true and the first order to have
            // productType "PRD". Null or empty orderData hides it.
            binding.orderItemView.tvLookMore.visibility = 
                if (deals.canReturn == true && firstOrder?.productType == "PRD") View.VISIBLE 
                else View.GONE
            // Listeners are reattached on each bind so they capture the deal currently shown.
            binding.orderItemView.tvLookMore.setOnClickListener { onDetailClick(this@DealsAdapter, deals, it) }
            binding.orderItemView.tvReturnDeal.setOnClickListener { onRefundClick(deals, this@DealsAdapter, it) }

            deals.shippingType?.takeIf { it.isNotBlank() }?.let {
                binding.orderItemView.tvDeliveryTitle.text = context.getString(R.string.deliver_way)
                binding.orderItemView.tvDelivery.text = it
                binding.orderItemView.tvDelivery.visibility = View.VISIBLE
                binding.orderItemView.tvDeliveryTitle.visibility = View.VISIBLE
            } ?: run {
                binding.orderItemView.tvDelivery.visibility = View.GONE
                binding.orderItemView.tvDeliveryTitle.visibility = View.GONE
            }

            // The shared Orders objects are changed in place, so every bind starts with each
            // order's children collapsed.
            deals.orderData?.forEach { it.isShowAllChild = false }
            deals.orderData?.takeIf { it.isNotEmpty() }?.let {
                // A null member detail or an empty lineId leaves the nested list not expanded.
                orderAdapter.setExpanded(!EncryptedPrefs.getMemberDetail()?.lineId.isNullOrEmpty())
                orderAdapter.submitList(it)
            } ?: orderAdapter.submitList(null)
        }

        /** Binds a deal in the "return" state header (order return tab). */
        private fun bindReturnDeal(deals: Deals) {
            val context = binding.root.context

            // Return deals show header fields instead of the order item section.
            binding.orderItemView.root.visibility = View.GONE
            binding.tvLookMore.visibility = View.VISIBLE
            binding.viewAsk.visibility = View.VISIBLE

            // This is set only when a non-blank dealId exists, and it decides the labels for
            // delivery and amount below.
            var isRefundDeal = false
            deals.dealId?.takeIf { it.isNotBlank() }?.let { id ->
                binding.tvDealTitle.text = context.getString(R.string.order_return_id)

                deals.headColor?.takeIf { it.isNotBlank() }?.let {
                    binding.dealView.setBackgroundColor(ViewUtils.parseColorSafe(it))
                }
                deals.borderColor?.takeIf { it.isNotBlank() }?.let {
                    binding.cardView.setStrokeColor(ViewUtils.parseColorSafe(it))
                }

                binding.tvDeal.text = id
                binding.tvTime.text = deals.orderDate
                binding.tvDeal.visibility = View.VISIBLE
                binding.tvDealTitle.visibility = View.VISIBLE

                // Only an uppercase "R" prefix marks a refund deal. The inquiry label changes, the
                // cancel-return link shows, and later the delivery and amount titles switch.
                if (id.startsWith("R")) {
                    binding.tvAskDeal.text = context.getString(R.string.order_ask_refund_deal)
                    isRefundDeal = true

                    binding.tvCancelReturnDeal.visibility = View.VISIBLE
                } else {
                    binding.tvCancelReturnDeal.visibility = View.GONE
                    binding.tvAskDeal.text = context.getString(R.string.order_ask_pay_deal)
                }
            } ?: run {
                binding.tvDeal.visibility = View.GONE
                binding.tvDealTitle.visibility = View.GONE
            }

            // The badge needs a count above 0 and an ID not recorded as read. Once updateDealState
            // records a deal, its badge stays hidden even if the count rises.
            deals.unreadMsgCount?.takeIf { it > 0 && deals.dealId !in readDealIds }?.let { count ->
                binding.gpBadgeView.visibility = View.VISIBLE
                // For example, 150 shows "99+" and 7 shows "7".
                val badgeText = if (count > 99) "99+" else "${count}"
                binding.tvUnreadBadge.text = badgeText
            } ?: run { binding.gpBadgeView.visibility = View.GONE }

            if (deals.canReturn == true) {
                binding.tvReturnDeal.visibility = View.VISIBLE
            } else {
                binding.tvReturnDeal.visibility = View.GONE
            }

            // The listener is attached for every deal, but the view is visible only for IDs
            // starting with "R".
            binding.tvCancelReturnDeal.setOnClickListener { onReturnClick(this@DealsAdapter, deals, it) }

            // The holder is passed so the inquiry title is read from askDealText at click time.
            // That is the refund or pay label set during bind.
            binding.tvAskDeal.setOnClickListener { onInquiryClick(deals, this@DealsAdapter, this@DealViewHolder, it) }

            deals.payMemo?.takeIf { it.isNotBlank() }?.let {
                binding.tvPayMemo.text = it
                binding.tvPayMemo.visibility = View.VISIBLE
            } ?: run { binding.tvPayMemo.visibility = View.GONE }

            binding.tvAllowance.visibility = if (deals.hasDealAllowance == true) View.VISIBLE else View.GONE
            binding.tvAllowance.setOnClickListener { onDealAllowanceClick(this@DealsAdapter, deals, it) }
            binding.tvInvoice.visibility = if (deals.hasDealReceipt == true) View.VISIBLE else View.GONE
            binding.tvInvoice.setOnClickListener { onReceiptClick(this@DealsAdapter, deals, it) }
            // This link opens the order detail page. The return page is reached only through
            // cancelReturnDealText.
            binding.tvReturnDeal.setOnClickListener { onOrderDetailClick(this@DealsAdapter, deals, it) }

            deals.shippingType?.takeIf { it.isNotBlank() }?.let {
                if (isRefundDeal) {
                    binding.tvDeliveryTitle.text = context.getString(R.string.order_return_method)
                } else {
                    binding.tvDeliveryTitle.text = context.getString(R.string.deliver_way)
                }
                binding.tvDelivery.text = it
                binding.tvDelivery.visibility = View.VISIBLE
                binding.tvDeliveryTitle.visibility = View.VISIBLE
            } ?: run {
                binding.tvDelivery.visibility = View.GONE
                binding.tvDeliveryTitle.visibility = View.GONE
            }

            deals.dealPayAmount?.let { rawAmount ->
                if (isRefundDeal) {
                    binding.tvPayAmountTitle.text = context.getString(R.string.order_return_amount)
                } else {
                    binding.tvPayAmountTitle.text = context.getString(R.string.odetail_rprice)
                }
                // Only positive amounts use formatDollars. Zero and negative amounts go to
                // formatDollarNegated.
                if (rawAmount > 0) {
                    binding.tvPayAmount.text = ViewUtils.formatDollars(rawAmount.toLong())
                } else {
                    binding.tvPayAmount.text = ViewUtils.formatDollarNegated(rawAmount.toLong())
                }
                binding.tvPayAmount.visibility = View.VISIBLE
                binding.tvPayAmountTitle.visibility = View.VISIBLE
            } ?: run {
                binding.tvPayAmountTitle.visibility = View.GONE
                binding.tvPayAmount.visibility = View.GONE
            }

            deals.productData?.takeIf { it.isNotEmpty() }?.let { products ->
                val grouped = OrderGrouper().groupOrders(products)
                orderAdapter.setExpanded(!EncryptedPrefs.getMemberDetail()?.lineId.isNullOrEmpty())
                orderAdapter.submitList(grouped)
            } ?: orderAdapter.submitList(null)

            binding.dealView.setOnClickListener { onDealTagClick(deals, this@DealsAdapter, it) }
            binding.tvLookMore.setOnClickListener { onDealIdClick(deals, this@DealsAdapter, it) }
        }

        /** "Look more" link — opens the deal detail page. */
        private fun onDealIdClick(deals: Deals, dealsAdapter: DealsAdapter, view: View) {
            deals.dealId?.takeIf { it.isNotBlank() }?.let { dealsAdapter.listener.openDealDetail(it, deals) }
        }

        /** Return deal action — opens the return request page. */
        private fun onReturnClick(dealsAdapter: DealsAdapter, deals: Deals, view: View) {
            dealsAdapter.listener.openReturnPage(deals)
        }

        /** Opens the customer service inquiry page. */
        private fun onInquiryClick(deals: Deals, dealsAdapter: DealsAdapter, holder: DealViewHolder, view: View) {
            // A click on a deal with a blank or null dealId is ignored.
            if (deals.dealId.isNullOrBlank()) return

            // This ignores readDealIds, so hasUnread can be true while the badge is hidden.
            val hasUnread = (deals.unreadMsgCount ?: 0) > 0
            dealsAdapter.listener.goToInquiryPage(
                holder.binding.tvAskDeal.text.toString(),
                deals.conversationUrl,
                hasUnread,
                deals.dealId
            )
        }

        /** Opens the deal allowance (折讓) page. */
        private fun onDealAllowanceClick(dealsAdapter: DealsAdapter, deals: Deals, view: View) {
            dealsAdapter.listener.openDealAllowance(deals.dealId)
        }

        /** Opens the deal receipt page. */
        private fun onReceiptClick(dealsAdapter: DealsAdapter, deals: Deals, view: View) {
            dealsAdapter.listener.openDealReceipt(deals.dealId)
        }

        /** Opens the order detail page. */
        private fun onOrderDetailClick(dealsAdapter: DealsAdapter, deals: Deals, view: View) {
            dealsAdapter.listener.openOrderDetail(deals)
        }

        /** Detail button of the order item — opens the order detail page. */
        private fun onDetailClick(dealsAdapter: DealsAdapter, deals: Deals, view: View) {
            dealsAdapter.listener.openOrderDetail(deals)
        }

        /** Refund button of the order item — opens the refund request page. */
        private fun onRefundClick(deals: Deals, dealsAdapter: DealsAdapter, view: View) {
            deals.dealId?.takeIf { it.isNotBlank() }?.let { dealsAdapter.listener.openRefundRequest(it, deals) }
        }

        /** Deal header click — opens the deal detail page. */
        private fun onDealTagClick(deals: Deals, dealsAdapter: DealsAdapter, view: View) {
            deals.dealId?.takeIf { it.isNotBlank() }?.let { dealsAdapter.listener.openDealDetail(it, deals) }
        }
    }

    /** Checks whether an ID is in the expanded set. */
    private fun isDealExpanded(dealsAdapter: DealsAdapter, dealId: String?): Boolean {
        // updateDealState never stores null, so a null dealId always returns false.
        return dealId in dealsAdapter.expandedDealIds
    }

    /** Companion object containing the DiffUtil callback. */
    companion object {
        /**
         * Items count as the same only when the whole Deals objects are equal under ==.
         * areContentsTheSame is consulted only for such pairs and compares just dealId,
         * expendProduct, tabStatus and isConsigneeShown.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Deals>() {
            override fun areItemsTheSame(oldItem: Deals, newItem: Deals): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Deals, newItem: Deals): Boolean =
                oldItem.dealId == newItem.dealId
                    && oldItem.expendProduct == newItem.expendProduct
                    && oldItem.tabStatus == newItem.tabStatus
                    && oldItem.isConsigneeShown == newItem.isConsigneeShown
        }
    }

    /**
     * Spacing for the nested order list: the first item gets top padding (and bottom
     * padding unless the order item count minus one is 1), the last item none, and
     * other items bottom padding. Item counts come from the nested order list.
     */
    inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // This can be NO_POSITION (-1) while a view is being removed. That value falls to
                // the else branch unless the nested count is 0.
                val position = parent.getChildAdapterPosition(view)
                when (position) {
                    0 -> {
                        // This is the nested order count. With 2 orders, row 0 gets 10dp top and
                        // no bottom. With any other count it gets 10dp top and bottom.
                        if (state.itemCount - 1 == 1) {
                            outRect.set(0, DimenUtils.dpToPx(10), 0, 0)
                        } else {
                            outRect.set(0, DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(10))
                        }
                    }
                    // A nested count of 5 gives position 4 zero offsets. Position 0 is matched by
                    // the branch above first, so it never lands here.
                    state.itemCount - 1 -> outRect.set(0, 0, 0, 0)
                    else -> outRect.set(0, 0, 0, DimenUtils.dpToPx(10))
                }
            }
        }

}
