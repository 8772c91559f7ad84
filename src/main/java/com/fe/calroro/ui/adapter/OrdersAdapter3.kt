/*
 * Shows orders on a cancel-or-return screen; each row has a product image, name, quantity,
 * optional status message, selection box and a nested list of the order's child items. ListAdapter
 * diffs submitted lists by order and size id. Clicks flip each order's isOrderSelected flag in
 * place and then report the whole selection through OrdersSelectionListener. submitSelectable sets
 * the flag on every modifiable order at once by submitting copies. In refundMode the selection box
 * and status text are hidden and the quantity label changes.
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
import app.binding.CancelReturnOrderItemBinding
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.Orders
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R
import util.DimenUtils

class OrdersAdapter3(
    private val listener: OrdersSelectionListener,
    private val refundMode: Boolean = false
) : ListAdapter<Orders, OrdersAdapter3.OrdersViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Orders>() {
            override fun areItemsTheSame(oldItem: Orders, newItem: Orders): Boolean {
                // Identity is the pair of order id and size id, so two sizes of one order are
                // separate rows.
                return oldItem.orderId == newItem.orderId && oldItem.sizeId == newItem.sizeId
            }

            override fun areContentsTheSame(oldItem: Orders, newItem: Orders): Boolean {
                // Full equality, so a copy that differs only in isOrderSelected counts as changed
                // and is rebound.
                return oldItem == newItem
            }
        }
    }

    interface OrdersSelectionListener {
        fun onSelectionChanged(selectedOrders: List<Orders>)
    }

    private val imageLoader by lazy {
        ImageLoader.getInstance()
    }

    private class NoOpCommentCallback : OrderListAdapter.OrderActionListener {
        override fun onAskQuestion(title: String, orders: Orders) {}
        override fun onMemoClick(orderId: String?, memos: List<MemoInfo>?) {}
        override fun onProofClick(orderId: String?) {}
        override fun onItemClick(orderId: String?, productId: String?, sizeId: String?) {}
        override fun onReviewClick(commentsDetail: CommentsDetail?, viewShow: Boolean?) {}
        override fun onLogisticsClick(orderId: String?, depotName: String?, deliverNo: String?, className: String?) {}
    }

    inner class OrdersViewHolder(
        private val binding: CancelReturnOrderItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each view holder has one child adapter, reused across binds; every bind with child data
         * replaces its list.
         */
        private val childAdapter by lazy {
            OrderListAdapter(NoOpCommentCallback(), true)
        }

        // Top offset for the first child row, bottom offset at the orders adapter's last position
        inner class OrdersItemDecoration(private val ordersAdapter: OrdersAdapter3) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A view with no adapter position gets -1, which reaches the else branch unless
                // the orders adapter is empty.
                val pos = parent.getChildAdapterPosition(view)

                // Branches are tried in order, so with a single order position 0 takes only the
                // top offset even though it also equals itemCount - 1.
                when (pos) {
                    0 -> outRect.set(0, DimenUtils.dpToPx(10), 0, 0)
                    ordersAdapter.itemCount - 1 -> outRect.set(0, 0, 0, DimenUtils.dpToPx(10))
                    else -> outRect.set(0, 0, 0, 0)
                }
            }

        }

        init {
            binding.childList.layoutManager = LinearLayoutManager(binding.root.context)
            binding.childList.isNestedScrollingEnabled = false
            // The decoration is added once per holder here rather than in bind, so recycled
            // holders do not stack offsets.
            binding.childList.addItemDecoration(OrdersItemDecoration(this@OrdersAdapter3))
            binding.childList.adapter = childAdapter

        }

        fun bind(orders: Orders) {
            binding.selectBox.visibility = if (refundMode) View.GONE else View.VISIBLE

            // Orders without recall info, or whose return can be cancelled, are selectable
            val canCancel = orders.recallInfo == null || orders.recallInfo?.canCancelReturn == true

            binding.productName.text = orders.productName

            // A null child list hides the nested list; an empty one leaves it visible with no
            // rows.
            orders.childData?.let {
                childAdapter.submitList(it)
                binding.childList.visibility = View.VISIBLE
            } ?: run {
                binding.childList.visibility = View.GONE
            }

            if (!refundMode) {
                val msg = orders.recallInfo?.message
                if (!msg.isNullOrBlank()) {
                    binding.statusText.text = msg
                    binding.statusText.visibility = View.VISIBLE
                } else {
                    binding.statusText.visibility = View.GONE
                }
            } else {
                binding.statusText.visibility = View.GONE
            }

            // Orders that cannot be selected get a disabled, dimmed box, while isSelected still
            // mirrors the stored flag.
            binding.selectBox.isEnabled = canCancel
            binding.selectBox.isSelected = orders.isOrderSelected == true
            binding.selectBox.alpha = if (canCancel) 1f else 0.4f

            // Falls back to the page image when there is no product image; a blank result skips
            // loading.
            val imageUrl = orders.productImageUrl ?: orders.pageImageUrl
            if (!imageUrl.isNullOrBlank()) {
                imageLoader?.loadImageWithPlaceholder(
                    imageUrl,
                    R.drawable.default_ic_glide,
                    binding.productImage
                )
            }

            binding.productQuantity.text =
                if (refundMode) {
                    "數量: ${orders.quantity ?: 0}"
                } else {
                    "退訂數量: ${orders.quantity ?: 0}"
                }

            // Listeners are replaced on every bind and capture this order and its canCancel value.
            // The box and the whole row toggle the same flag on the Orders instance held in
            // currentList, so selectedOrders sees the change without a new list being submitted.
            binding.selectBox.setOnClickListener {
                if (!canCancel) return@setOnClickListener
                orders.isOrderSelected = !(orders.isOrderSelected ?: false)
                binding.selectBox.isSelected = orders.isOrderSelected == true
                listener.onSelectionChanged(selectedOrders())
            }
            binding.root.setOnClickListener {
                if (!canCancel) return@setOnClickListener
                orders.isOrderSelected = !(orders.isOrderSelected ?: false)
                binding.selectBox.isSelected = orders.isOrderSelected == true
                listener.onSelectionChanged(selectedOrders())
            }
        }
    }

    /**
     * Reflects in-place toggles at once, but copies from submitSelectable only after ListAdapter
     * commits the new list.
     */
    fun selectedOrders() = currentList.filter { it.isOrderSelected == true }

    val currentCount: Int
        get() = currentList.size

    override fun onBindViewHolder(holder: OrdersViewHolder, position: Int) {
        bindOrder(holder, position)
    }

    fun bindOrder(holder: OrdersViewHolder, i: Int) {
        if (i < itemCount && itemCount > 0) {
            getItem(i)?.let { bank ->
                holder.bind(bank)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersViewHolder {
        val binding = CancelReturnOrderItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OrdersViewHolder(binding)
    }

    /**
     * Builds the result from the new list rather than currentList, because submitList diffs in the
     * background and commits later. Unmodifiable orders keep their flag: with three orders, one
     * not cancellable and unselected, passing true returns two.
     */
    fun submitSelectable(isSelectable: Boolean): MutableList<Orders> {
        val updated = currentList.mapIndexed { index, orders ->
            val canModifyCancel = orders.recallInfo == null || orders.recallInfo?.canCancelReturn == true
            if (canModifyCancel) orders.copy(isOrderSelected = isSelectable) else orders
        }
        submitList(updated)
        return updated.filter { it.isOrderSelected == true }.toMutableList()
    }
}
