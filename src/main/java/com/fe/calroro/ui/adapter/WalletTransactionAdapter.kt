/*
 * Pages wallet transaction records into a RecyclerView through PagingDataAdapter, one row per
 * record. ItemViewHolder writes the description, date, signed amount and the balance after the
 * transaction. It colors the amount by transaction type and direction, and shows the reference
 * number only for order and return-order references. Rows that reference an order, a return order
 * or a withdrawal request show a chevron and pass taps to OnRecordClickListener; other rows ignore
 * taps. Records are matched by id, so a reloaded page updates the matching rows in place.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemWalletTransactionBinding
import com.fe.calroro.model.ReferenceType
import com.fe.calroro.model.TransactionType
import com.fe.calroro.model.WalletTransactionRecord
import com.calroro.mobileapp.R

class WalletTransactionAdapter(
    private val listener: OnRecordClickListener,
) : PagingDataAdapter<WalletTransactionRecord, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    interface OnRecordClickListener {
        fun onClick(record: WalletTransactionRecord)
    }

    inner class ItemViewHolder(
        private val binding: ItemWalletTransactionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WalletTransactionRecord) {
            val context = binding.root.context

            binding.tvType.text = item.description
            binding.tvOrderNo.apply {
                // Any reference type that ReferenceType.from does not resolve to ORDER or
                // RETURN_ORDER hides the order number.
                when (ReferenceType.from(item.referenceType)) {
                    ReferenceType.ORDER, ReferenceType.RETURN_ORDER -> {
                        text = item.referenceId
                        visibility = View.VISIBLE
                    }
                    else -> visibility = View.GONE
                }
            }
            binding.tvDate.text = item.createdAt
            binding.tvAmount.text = formatAmount(item.direction, item.amount)
            binding.tvAmount.setTextColor(
                ContextCompat.getColor(
                    context,
                    resolveAmountColor(item.type, item.direction)
                )
            )
            // The balance is grouped the same way as the amount, and a null balance shows 0.
            binding.tvRemaining.text = "\u9918\u984d NT\$" + formatNumber(item.balanceAfter)

            // Withdrawal requests are clickable even though they show no order number.
            val isClickable = when (ReferenceType.from(item.referenceType)) {
                ReferenceType.ORDER, ReferenceType.RETURN_ORDER,
                ReferenceType.WITHDRAWAL_REQUEST -> true
                else -> false
            }
            // INVISIBLE, unlike GONE, keeps the chevron's space reserved in the layout.
            binding.tvChevron.visibility = if (isClickable) View.VISIBLE else View.INVISIBLE
            // The listener is set on every row and checks the flag when tapped, so a recycled row
            // never keeps a stale target.
            binding.root.setOnClickListener { if (isClickable) listener.onClick(item) }
        }

        /**
         * A withdrawal reversal is orange whatever its direction. Otherwise "+" is green, and
         * everything else, null included, is near-black.
         */
        private fun resolveAmountColor(type: String?, direction: String?): Int = when {
            TransactionType.from(type) == TransactionType.WITHDRAWAL_REVERSAL -> R.color.orange_ff9500
            direction == "+" -> R.color.green_34c759
            else -> R.color.black_1c1c1e
        }

        /**
         * A null direction gives no sign. For example, direction "+" with amount 12500 gives
         * "+NT$12,500".
         */
        private fun formatAmount(direction: String?, amount: Int?): String =
            "${direction ?: ""}NT$${formatNumber(amount)}"

        /**
         * String.format uses the default locale, so the grouping separator follows the device. A
         * null value prints 0.
         */
        private fun formatNumber(value: Int?): String =
            String.format("%,d", value ?: 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // PagingDataAdapter returns null for a placeholder that has not loaded yet. Such rows stay
        // unbound until their data arrives.
        val item = getItem(position) ?: return
        if (holder is ItemViewHolder) holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemWalletTransactionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemViewHolder(binding)
    }

    companion object {
        const val PAGE_SIZE = 8

        /**
         * id identifies the same record, and full equality decides whether it needs a rebind.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WalletTransactionRecord>() {
            override fun areItemsTheSame(
                oldItem: WalletTransactionRecord,
                newItem: WalletTransactionRecord,
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: WalletTransactionRecord,
                newItem: WalletTransactionRecord,
            ): Boolean = oldItem == newItem
        }
    }
}
