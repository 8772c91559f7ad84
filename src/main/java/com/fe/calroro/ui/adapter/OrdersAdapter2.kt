/*
 * Shows a list of orders, each row with price, quantity, return-quantity controls, a selection
 * toggle, a nested list of child items and a product image. Selection is stored by mutating the
 * isOrderSelected flag on the Orders objects held in the current list, then reported to the
 * OrderSelectListener. The helper queries read that same list, so they see taps without a
 * resubmit. Within a row, the bind steps depend on each other's view state, so their order
 * matters.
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
import app.binding.RefundOrderItemBinding
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.Orders
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.DimenUtils

class OrdersAdapter2(val listener: OrderSelectListener) :
    ListAdapter<Orders, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Created on first use, at the first image bind, and shared by every view holder.
     */
    private val imageLoader by lazy { ImageLoader.getInstance() }

    interface OrderSelectListener {
        fun onSelectAll(isSelected: Boolean, orders: Orders, position: Int)
        fun onCheck(isSelected: Boolean, orders: Orders)
    }

    fun getSelectedOrders(): List<Orders> {
        // A null flag counts as not selected.
        return currentList.filter { it.isOrderSelected == true }
    }

    fun countValidOrders(): Int {
        // A null validQuantity counts as 0, so only rows with a positive value are counted.
        return currentList.count { (it.validQuantity ?: 0) > 0 }
    }

    /**
     * 將有效數量大於 0 的訂單更新 canPartialReturn 後重新提交列表，並回傳已選訂單
     */
    fun getSelectedOrdersWithReturnFlag(canReturn: Boolean): List<Orders> {
        val newList = currentList.map {
            // The elvis binds tighter than the comparison, so this reads (validQuantity ?: 0) > 0;
            // rows with null or 0 keep their old canPartialReturn.
            if (it.validQuantity ?: 0 > 0) {
                it.copy(canPartialReturn = canReturn)
            } else it
        }
        // submitList diffs asynchronously, so currentList may still hold the old items when this
        // returns. The result is therefore filtered from newList.
        submitList(newList)
        return newList.filter { it.isOrderSelected == true }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RefundOrderItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against a position that no longer exists in the list.
        if (position >= itemCount || itemCount <= 0) return
        getItem(position)?.let { model ->
            if (holder is OrderViewHolder) {
                holder.bind(model, position)
            }
        }
    }

    inner class OrderViewHolder(
        private val binding: RefundOrderItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One child adapter per row view. It is reused on every bind, and init forces its
         * creation.
         */
        private val childAdapter by lazy { createChildAdapter() }

        init {
            setupChildList()
        }

        /**
         * bindPriceAndQuantity must run before bindSelectionState, whose non-partial branch copies
         * tvQuantity's text. bindSelectionState must run before bindSelectionButton, which enables
         * the toggle from noReturnQty's visibility.
         */
        fun bind(model: Orders?, position: Int) {
            if (model == null) return
            bindPriceAndQuantity(model)
            bindSelectionState(model, position)
            bindProductName(model)
            bindSelectionButton(model)
            bindChildItems(model)
            bindDivider(position)
            bindProductImage(model)
        }

        private fun bindPriceAndQuantity(model: Orders) {
            model.price?.let {
                binding.tvPrice.text = ViewUtils.formatDollars(it.toLong())
            }
            model.quantity?.let {
                // For example, quantity 3 is shown as "x3".
                binding.tvQuantity.text = "x${it}"
            }
        }

        private fun bindSelectionState(model: Orders, position: Int) {
            // Only in this branch is the quantity area tappable and imgIcon shown.
            if (model.canPartialReturn == true) {
                model.selectedReturnQty?.let {
                    binding.tvSelectQuantity.text =
                        binding.root.context.getString(R.string.return_order_qty, "${it}")
                }

                // For example, validQuantity 5 shows "/5" with the quantity content. A null or 0
                // value shows noReturnQty instead, which also disables the selector.
                model.validQuantity?.takeIf { it > 0 }?.let {
                    binding.tvSumQuantity.text = "/$it"
                    binding.returnQtyContent.visibility = View.VISIBLE
                    binding.noReturnQty.visibility = View.GONE
                } ?: run {
                    binding.returnQtyContent.visibility = View.GONE
                    binding.noReturnQty.visibility = View.VISIBLE
                }
                // The lambda captures this bind's position, so a row that later moves keeps
                // reporting the old index until it is rebound.
                binding.selectQtyView.setOnClickListener {
                    onSelectAllClick(model, this, this@OrdersAdapter2, position, it)
                }
                binding.imgIcon.visibility = View.VISIBLE

            } else {
                // The return-quantity text reuses the displayed quantity, for example "x3", rather
                // than selectedReturnQty.
                binding.tvSelectQuantity.text = binding.root.context.getString(
                    R.string.return_order_qty,
                    binding.tvQuantity.text.toString()
                )
                binding.selectQtyView.setOnClickListener { onNoOpClick(it) }
                binding.imgIcon.visibility = View.GONE

                model.validQuantity?.takeIf { it > 0 }?.let {
                    binding.tvSumQuantity.text = "/$it"
                    binding.returnQtyContent.visibility = View.VISIBLE
                    binding.noReturnQty.visibility = View.GONE
                } ?: run {
                    binding.returnQtyContent.visibility = View.GONE
                    binding.noReturnQty.visibility = View.VISIBLE
                }
            }
        }

        private fun bindProductName(model: Orders) {
            model.productName?.takeIf { it.isNotBlank() }?.let {
                binding.tvProductName.text = it
            }
        }

        private fun bindSelectionButton(model: Orders) {
            binding.imgSelector.isSelected = model.isOrderSelected ?: false
            // The toggle is enabled only when the row has a positive validQuantity, as decided in
            // bindSelectionState.
            binding.imgSelector.isEnabled = binding.noReturnQty.visibility == View.GONE
            binding.selectorView.setOnClickListener {
                if (binding.imgSelector.isEnabled) {
                    onCheckClick(this, model, this@OrdersAdapter2, it)
                }
            }
        }

        private fun bindChildItems(model: Orders) {
            model.childData?.takeIf { it.isNotEmpty() }?.let { childList ->
                val adapter = childAdapter
                // A null combo or add-on size is passed to the child adapter as 0.
                adapter.groupSize = model.comboChildSize ?: 0
                adapter.accGroupSize = model.addOnChildSize ?: 0
                adapter.submitList(childList)
                binding.rvChild.visibility = View.VISIBLE
            } ?: run {
                binding.rvChild.visibility = View.GONE
            }
        }

        private fun bindDivider(position: Int) {
            // The last row hides its bottom divider, judged against itemCount at bind time.
            if (position == this@OrdersAdapter2.itemCount - 1) {
                binding.dividerBottom.visibility = View.GONE
            } else {
                binding.dividerBottom.visibility = View.VISIBLE
            }
        }

        private fun bindProductImage(model: Orders) {
            imageLoader.loadImageWithPlaceholder(
                model.productImageUrl,
                R.drawable.default_ic_glide,
                binding.imgProduct
            )
        }

        private fun onCheckClick(holder: OrderViewHolder, order: Orders, adapter: OrdersAdapter2, view: View) {
            // Toggles from the view's current state, not the model. The model is then updated to
            // match.
            val isSelected = !holder.binding.imgSelector.isSelected
            // Writes into the same object held in currentList, so getSelectedOrders reflects the
            // tap immediately.
            order.isOrderSelected = isSelected
            holder.binding.imgSelector.isSelected = isSelected
            adapter.listener.onCheck(isSelected, order)
        }

        private fun onSelectAllClick(
            model: Orders,
            holder: OrderViewHolder,
            adapter: OrdersAdapter2,
            position: Int,
            view: View?
        ) {
            // Always selects; this path never clears a selection.
            model.isOrderSelected = true
            holder.binding.imgSelector.isSelected = true
            adapter.listener.onSelectAll(true, model, position)
        }

        private fun onNoOpClick(view: View?) {
            // Do nothing
        }

        private fun createChildAdapter(): OrderListAdapter {
            // Child rows get a listener whose callbacks do nothing, so taps inside the nested list
            // have no effect here.
            return OrderListAdapter(NoOpChildCallback(), refundMode = true)
        }

        private fun setupChildList() {
            binding.rvChild.apply {
                layoutManager = LinearLayoutManager(binding.root.context)
                // Scrolling is left to the outer list.
                isNestedScrollingEnabled = false
                addItemDecoration(ItemSpacingDecoration(this@OrdersAdapter2))
                adapter = childAdapter
            }
        }
    }

    /**
     * Gives 10dp top space to position 0 and 10dp bottom space to the position equal to the given
     * adapter's last index. All other positions get no space. When position 0 is also that last
     * index, only the top space applies, because the first branch wins.
     */
    class ItemSpacingDecoration(private val adapter: OrdersAdapter2) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // NO_POSITION (-1) falls to zero offsets, unless the given adapter is empty, in which
            // case it matches the second branch.
            val position = parent.getChildAdapterPosition(view)

            when (position) {
                0 -> outRect.set(0, DimenUtils.dpToPx(10), 0, 0)
                adapter.itemCount - 1 -> outRect.set(0, 0, 0, DimenUtils.dpToPx(10))
                else -> outRect.set(0, 0, 0, 0)
            }
        }
    }

    class NoOpChildCallback : OrderListAdapter.OrderActionListener {
        override fun onMemoClick(memo: String?, proofOfTransfer: List<MemoInfo>?) {}
        override fun onAskQuestion(title: String, order: Orders) {}
        override fun onProofClick(imageUrl: String?) {}
        override fun onReviewClick(detail: CommentsDetail?, isUpdate: Boolean?) {}
        override fun onItemClick(productId: String?, salePageId: String?, productType: String?) {}
        override fun onLogisticsClick(code: String?, name: String?, num: String?, url: String?) {}
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Orders>() {
            // Item identity uses full Orders equality, so a change to any field that equals
            // compares makes DiffUtil treat the row as a different item.
            override fun areItemsTheSame(oldItem: Orders, newItem: Orders) = oldItem == newItem
            // Rows that are the same item are rebound only when selection, order id or selected
            // return quantity differ.
            override fun areContentsTheSame(old: Orders, new: Orders) =
                old.isOrderSelected == new.isOrderSelected
                        && old.orderId == new.orderId
                        && old.selectedReturnQty == new.selectedReturnQty
        }
    }
}
