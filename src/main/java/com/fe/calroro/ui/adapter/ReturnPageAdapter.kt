/*
 * Shows a return page as a list of deal cards and hint rows, with the item's subclass choosing
 * view type 0 or 1. Each deal card holds its own nested vertical list of the deal's orders, backed
 * by one OrdersAdapter3 per holder. That nested list is set up once, when the holder is built.
 * bind then sets the deal id and the empty label and submits the orders. Hint rows have no data to
 * bind.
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
import app.binding.ReturnDealBinding2
import app.binding.ReturnPageHintBinding
import com.fe.calroro.model.Orders
import com.fe.calroro.model.ReturnPageUiModel
import com.calroro.mobileapp.R
import util.DimenUtils

class ReturnPageAdapter : ListAdapter<ReturnPageUiModel, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // This when is used as a value without an else, so ReturnPageUiModel must be sealed.
        // Adding a subclass stops this from compiling until the subclass is mapped to a type.
        return when (getItem(position)) {
            is ReturnPageUiModel.DealInfo -> 0
            is ReturnPageUiModel.HintInfo -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 0 inflates a deal card. Any other type, including 1, inflates a hint row.
        return when (viewType) {
            0 -> {
                val binding = ReturnDealBinding2.inflate(inflater, parent, false)
                DealInfoViewHolder(binding)
            }
            else -> {
                val binding = ReturnPageHintBinding.inflate(inflater, parent, false)
                HintViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts work because getItemViewType and onCreateViewHolder pair each subclass with
        // its own holder. A mismatch would throw ClassCastException.
        when (val item = getItem(position)) {
            is ReturnPageUiModel.DealInfo -> (holder as DealInfoViewHolder).bind(item)
            is ReturnPageUiModel.HintInfo -> (holder as HintViewHolder).bind()
        }
    }

    inner class HintViewHolder(private val binding: ReturnPageHintBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
        }
    }

    inner class DealInfoViewHolder(private val binding: ReturnDealBinding2) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Declared before the init block so that the lazy delegate exists when setupRecycler reads
         * it. The adapter is created on that first read and kept for the holder's lifetime.
         */
        private val orderAdapter: OrdersAdapter3 by lazy {
            createOrderAdapter()
        }

        init {
            setupRecycler()
        }

        private fun setupRecycler() {
            binding.rvContent.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Gives each nested order row 10dp at the left, top and right and none at the
                // bottom. The decoration is added once per holder in init, so rebinding does not
                // stack the offsets.
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val spacing = DimenUtils.dp(10)
                        outRect.set(spacing, spacing, spacing, 0)
                    }
                })
                adapter = orderAdapter
            }
        }

        fun bind(data: ReturnPageUiModel.DealInfo) {
            // A null deal leaves the card showing whatever it was last bound with. The deal id
            // text is set only when the id is non-empty.
            data.deal?.also { deal ->
                binding.root.context.also { context ->
                    deal.dealId.takeIf { it.isNullOrEmpty().not() }?.also { dealId ->
                        binding.tvDealId.text = context.getString(R.string.ticket_dealId, dealId)
                    }
                }

                // The empty label is shown when orderItemData is null or empty and hidden
                // otherwise.
                deal.orderItemData
                        .takeIf { !it.isNullOrEmpty() }
                        ?.also { binding.tvEmpty.visibility = View.GONE }
                        ?: kotlin.run { binding.tvEmpty.visibility = View.VISIBLE }

                // Submitting a null list clears the nested adapter, so a deal with no orders shows
                // no rows from an earlier deal.
                orderAdapter.submitList(deal.orderItemData)
            }
        }

        private fun createOrderAdapter(): OrdersAdapter3 {
            return OrdersAdapter3(object : OrdersAdapter3.OrdersSelectionListener {
                override fun onSelectionChanged(selectedItems: List<Orders>) {
                    // Selection changes are not handled here.
                }
            }, true)
        }
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<ReturnPageUiModel>() {

            override fun areItemsTheSame(oldItem: ReturnPageUiModel, newItem: ReturnPageUiModel): Boolean {
                // Full equality is used for identity, so any changed model is replaced rather than
                // updated in place.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ReturnPageUiModel, newItem: ReturnPageUiModel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
