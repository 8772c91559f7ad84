/*
 * Binds one card per deal in a list of orders, each card holding its own nested list of grouped
 * products. DiffUtil feeds each changed `Deals` to `DealViewHolder.bind`. `bind` resets the card's
 * shared views, fills the header, amounts and buttons, and passes the grouped products to the
 * holder's own `OrdersAdapter`. Taps on the card go straight to the `OnDealActionListener`.
 * Callbacks from the inner list pass through `OrdersListenerAdapter`, which sends them on to the
 * same listener, so all navigation goes through that one interface.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DealItemBinding
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.Deals
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.Orders
import com.fe.calroro.util.OrderGrouper
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.DimenUtils

class DealOrderAdapter(
    val listener: DealsAdapter.OnDealActionListener
) : ListAdapter<Deals, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Identity here is not only `dealId`: a deal whose `expendProduct`, `tabStatus` or
         * `isConsigneeShown` changes counts as a different item, so DiffUtil removes and reinserts
         * the row instead of rebinding it in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Deals>() {
            // Content equality uses the model's `equals`, so any other field change rebinds the
            // existing row.
            override fun areContentsTheSame(oldItem: Deals, newItem: Deals): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Deals, newItem: Deals): Boolean {
                return oldItem.dealId == newItem.dealId &&
                        oldItem.expendProduct == newItem.expendProduct &&
                        oldItem.tabStatus == newItem.tabStatus &&
                        oldItem.isConsigneeShown == newItem.isConsigneeShown
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DealItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every row uses this one holder type, whatever `viewType` says.
        return DealViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against a position that is stale after the list shrank. `getItem` would throw on
        // an out-of-range index.
        if (position < itemCount && itemCount > 0) {
            val currentOrders: Deals? = getItem(position)
            if (currentOrders != null) {
                if (holder is DealViewHolder) {
                    holder.bind(currentOrders)
                }
            }
        }
    }

    /**
     * Each holder owns one nested RecyclerView and one inner adapter. `setupRecycler` runs in
     * `init`, so the lazy `innerAdapter` is created once per holder, and recycled holders keep
     * theirs across binds.
     */
    inner class DealViewHolder(private val binding: DealItemBinding) : RecyclerView.ViewHolder(binding.root) {

        // 將 OrdersAdapter 宣告為延遲初始化
        private val innerAdapter: OrdersAdapter by lazy {
            OrdersAdapter(OrdersListenerAdapter())
        }

        init {
            setupRecycler()
        }

        private fun setupRecycler() {
            binding.rvOrders.apply {
                val lm = LinearLayoutManager(binding.root.context)
                layoutManager = lm

                // Turning nested scrolling off lets the inner list scroll with the outer list
                // instead of taking the touch itself.
                isNestedScrollingEnabled = false
                addItemDecoration(DealItemDecoration())
                adapter = innerAdapter
            }
        }

        fun bind(currentOrders: Deals?) {
            currentOrders?.let { bindDeal(it) }
        }

        private fun bindDeal(currentOrders: Deals) {
            val context = binding.root.context
            // Holders are recycled, so these views are put back into a known state on every bind
            // before the deal-specific branches change them.
            binding.orderItemView.root.visibility = View.GONE
            binding.tvLookMore.visibility = View.VISIBLE
            binding.viewAsk.visibility = View.VISIBLE
            // `isReturnOrder` is true only for a non-blank `dealId` starting with "R". For
            // example, "R123" sets the refund-inquiry label and gives true, "A456" sets the
            // pay-inquiry label and gives false, and a null or blank id hides the deal id views
            // and gives false.
            val isReturnOrder = currentOrders.dealId?.takeIf { it.isNotBlank() }?.let { dealId ->
                binding.tvDealTitle.text = context.getString(R.string.order_return_id)
                // Header and border colours are applied only when a non-blank value is present.
                // Otherwise the views keep whatever colour they already show.
                currentOrders.headColor?.takeIf { it.isNotBlank() }?.let {
                    binding.dealView.setBackgroundColor(ViewUtils.parseColorSafe(it))
                }
                currentOrders.borderColor?.takeIf { it.isNotBlank() }?.let {
                    binding.cardView.strokeColor = ViewUtils.parseColorSafe(it)
                }
                binding.tvDeal.text = dealId
                binding.tvTime.text = currentOrders.orderDate
                binding.tvDeal.visibility = View.VISIBLE
                binding.tvDealTitle.visibility = View.VISIBLE
                if (dealId.startsWith("R")) {
                    binding.tvAskDeal.text = context.getString(R.string.order_ask_refund_deal)
                    true
                } else {
                    binding.tvAskDeal.text = context.getString(R.string.order_ask_pay_deal)
                    false
                }
            } ?: run {
                binding.tvDeal.visibility = View.GONE
                binding.tvDealTitle.visibility = View.GONE
                false
            }

            // Badge text caps at "99+". A count of 150 shows "99+", 7 shows "7", and 0 or null
            // hides the badge group.
            currentOrders.unreadMsgCount?.takeIf { it > 0 }?.let { count ->
                binding.gpBadgeView.visibility = View.VISIBLE
                binding.tvUnreadBadge.text = if (count > 99) "99+" else count.toString()
            } ?: run {
                binding.gpBadgeView.visibility = View.GONE
            }

            // Main button visibilities
            val canReturn = currentOrders.canReturn == true
            binding.tvReturnDeal.visibility = if (canReturn) View.VISIBLE else View.GONE
            val hasAllowance = currentOrders.hasDealAllowance == true
            val hasReceipt = currentOrders.hasDealReceipt == true

            // The label is read when the view is clicked, so the inquiry page gets whichever
            // refund or pay text was set above for this deal.
            binding.tvAskDeal.setOnClickListener {
               if(!currentOrders.dealId.isNullOrBlank()){
                   listener.goToInquiryPage(binding.tvAskDeal.text.toString(), currentOrders.conversationUrl)
               }
            }

            // Bind pay memo
            currentOrders.payMemo?.takeIf { it.isNotBlank() }?.let {
                binding.tvPayMemo.text = it
                binding.tvPayMemo.visibility = View.VISIBLE
            } ?: run {
                binding.tvPayMemo.visibility = View.GONE
            }

            // Allowance and receipt buttons are shown only when their flags are exactly true. A
            // null flag counts as false.
            binding.tvAllowance.visibility = if (hasAllowance) View.VISIBLE else View.GONE
            binding.tvAllowance.setOnClickListener {
                listener.openDealAllowance(currentOrders.dealId)
            }

            binding.tvInvoice.visibility = if (hasReceipt) View.VISIBLE else View.GONE
            binding.tvInvoice.setOnClickListener {
                listener.openDealReceipt(currentOrders.dealId)
            }

            binding.tvReturnDeal.setOnClickListener {
                listener.openOrderDetail(currentOrders)
            }

           // The delivery title depends on `isReturnOrder`, which is why that value is worked out
           // first. A null or blank `shippingType` hides both the title and the value.
           currentOrders.shippingType?.takeIf { it.isNotBlank() }?.let {
                if (isReturnOrder) {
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

            // A null amount hides both views. Otherwise a positive amount goes through
            // `formatDollars`, and zero or a negative amount goes through `formatDollarNegated`.
            // For example, 300 uses the first and -300 the second.
            currentOrders.dealPayAmount?.let { amount ->
                if (isReturnOrder) {
                    binding.tvPayAmountTitle.text = context.getString(R.string.order_return_amount)
                } else {
                    binding.tvPayAmountTitle.text = context.getString(R.string.odetail_rprice)
                }
                if (amount > 0) {
                    binding.tvPayAmount.text = ViewUtils.formatDollars(amount.toLong())
                }else {
                    binding.tvPayAmount.text =ViewUtils.formatDollarNegated(amount.toLong())
                }

                binding.tvPayAmount.visibility = View.VISIBLE
                binding.tvPayAmountTitle.visibility = View.VISIBLE
            } ?: run {
                binding.tvPayAmountTitle.visibility = View.GONE
                binding.tvPayAmount.visibility = View.GONE
            }

            // Null or empty productData skips grouping and empties the inner list.
            val orders = currentOrders.productData?.takeIf { it.isNotEmpty() }
            orders?.let {
                // A fresh `OrderGrouper` turns the raw product list into the rows the inner
                // adapter shows.
                val item = OrderGrouper().groupOrders(it)
                val memberInfo = EncryptedPrefs.getMemberDetail()
                // The inner list is marked expanded only when stored member detail exists and has
                // a non-empty `lineId`. A missing member detail gives false.
                innerAdapter.setExpanded(!(memberInfo?.lineId.isNullOrEmpty() || false))

                // Submitting `null` in the empty case clears rows left over from the deal this
                // recycled holder showed before.
                innerAdapter.submitList(item)
            } ?: innerAdapter.submitList(null)

            // The header and the "look more" button both open deal detail, and only for a
            // non-blank `dealId`. Otherwise a tap does nothing.
            binding.dealView.setOnClickListener{
                currentOrders.dealId?.takeIf { it.isNotBlank() }?.let { dealId ->
                    listener.openDealDetail(dealId,currentOrders)
                }
            }

            binding.tvLookMore.setOnClickListener{
                currentOrders.dealId?.takeIf { it.isNotBlank() }?.let { dealId ->
                    listener.openDealDetail(dealId,currentOrders)
                }
            }

        }

        /**
         * Maps each inner-list callback onto the outer listener, sometimes under a different name.
         * For example, purchase proof goes to `openStoreDetail`, logistics to `openRefundPage`,
         * and tag description to `onLoginRequired`. Only `onAskOrder` filters: it forwards only
         * when the order has a non-blank `dealId`.
         */
        private inner class OrdersListenerAdapter : OrdersAdapter.OrderActionListener {
            override fun onAskOrder(title: String?, orders: Orders?) {
                if(orders?.dealId?.isNotBlank()==true){
                    listener.goToInquiryPage(title, orders.conversationUrl)
                }
            }

            override fun onMemoClicked(title: String?, details: List<MemoInfo>?) {
                listener.openProductList(title, details)
            }

            override fun onPurchaseProofClicked(dealId: String?) {
                listener.openStoreDetail(dealId)
            }

            override fun onProductClicked(transId: String?) {
                listener.openShippingInfo(transId)
            }
            override fun onArrivalConfirmed(dealId: String?, transid: String?, bankCode: String?) {
                listener.openCommentPage(dealId, transid, bankCode)
            }

            override fun onCommentClicked(detail: CommentsDetail, actionAfterLogin: Boolean?) {
                listener.onCommentLiked(detail, actionAfterLogin)
            }

            override fun onLogisticsClicked(
                transId: String?,
                dealNo: String?,
                busId: String?,
                prdType: String?
            ) {
                listener.openRefundPage(transId, dealNo, busId, prdType)
            }

            override fun onTagDescClicked() {
                listener.onLoginRequired()
            }
        }

        /**
         * Added once per holder in `setupRecycler`, so offsets are not stacked on rebinds.
         */
        private inner class DealItemDecoration() : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // A view being removed can report -1, which falls to the `else` branch unless
                // `itemCount` is 0.
                val position = parent.getChildAdapterPosition(view)
                // Converted on each call, so the spacing follows the device density.
                val spaceMedium = DimenUtils.dpToPx(10)

                // itemCount is the decorated inner order list's. Position 0 gets 10dp on top, and 10dp
                // below unless itemCount - 1 equals 1. The position equal to itemCount - 1 gets no
                // spacing, and every other row gets 10dp below.
                when (position) {
                    // Worked cases: with 3 rows, positions 0, 1 and 2 get top and bottom, bottom
                    // only, and nothing. With 2 rows, position 0 gets top only and position 1 gets
                    // nothing. With 1 row, the `0` branch matches before the last-row branch, so
                    // that row gets top and bottom.
                    0 -> {
                        if (state.itemCount - 1 ==1){
                            outRect.set(0, spaceMedium, 0, 0)
                        }else{
                            outRect.set(0, spaceMedium, 0, spaceMedium)
                        }
                    }
                    state.itemCount - 1 -> outRect.set(0, 0, 0, 0)
                    else -> outRect.set(0, 0, 0, spaceMedium)
                }
            }
        }
    }
}
