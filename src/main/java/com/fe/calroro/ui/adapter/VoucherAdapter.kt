/*
 * Shows paged voucher history rows with a remark, creation date, optional expiry line and a
 * signed, coloured amount. PagingDataAdapter supplies the items, which may be null placeholders;
 * bind draws a null item as an empty row with amount 0. VoucherDiffCallback decides item identity
 * and content changes when pages update.
 */
package com.fe.calroro.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.VoucherItemBinding
import com.fe.calroro.model.Voucher
import com.calroro.mobileapp.R
import java.text.NumberFormat

class VoucherAdapter : PagingDataAdapter<Voucher, VoucherAdapter.VoucherViewHolder>(
    DIFF_CALLBACK
) {
    companion object {
        private val DIFF_CALLBACK = VoucherDiffCallback()
    }

    class VoucherViewHolder(private val binding: VoucherItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(voucher: Voucher?) {
            binding.apply {

                tvRemark.text = voucher?.remark
                tvCreateDate.text = voucher?.cdate

                // The expiry line appears only for a non-empty end date, which String.format
                // inserts into the fcoin_expire_date string.
                if (voucher?.effectEndDate?.isNotEmpty() == true) {
                    tvEndDate.text = String.format(
                        ContextCompat.getString(tvEndDate.context, R.string.fcoin_expire_date),
                        voucher.effectEndDate
                    )
                    tvEndDate.visibility = View.VISIBLE
                } else {
                    tvEndDate.text = ""
                    tvEndDate.visibility = View.GONE
                }

                // Zero counts as positive. 0 shows green as "+0", and 1500 shows as "+1,500" in a
                // locale with comma grouping. -20 shows yellow as "-20", because the formatter
                // supplies the minus sign.
                val amount =  voucher?.amount ?: 0f
                when {
                    amount >= 0f -> {
                        tvAmount.setTextColor(ContextCompat.getColor(tvAmount.context, R.color.green_60ba9a))
                        tvAmount.text = "+" + NumberFormat.getNumberInstance().format(amount)
                    }
                    else -> {
                        tvAmount.setTextColor(ContextCompat.getColor(tvAmount.context, R.color.yellow_f5b757))
                        tvAmount.text = (NumberFormat.getNumberInstance().format(amount))

                    }
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val binding =
            VoucherItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VoucherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: VoucherViewHolder, position: Int) {
        // Reads the item only for positions inside the current count; getItem can still return
        // null for a placeholder.
        if (position < itemCount && itemCount > 0) {
            val voucher = getItem(position)
            holder.bind(voucher)
        }
    }


    class VoucherDiffCallback : DiffUtil.ItemCallback<Voucher>() {
        /**
         * Identity is full equality, so a voucher whose amount or remark changes is treated as a
         * different item rather than an update of the same row.
         */
        override fun areItemsTheSame(oldItem: Voucher, newItem: Voucher): Boolean {
            return isItemSame(oldItem, newItem)
        }

        private fun isItemSame(oldItem: Voucher, newItem: Voucher): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Voucher, newItem: Voucher): Boolean {
            return isContentSame(oldItem, newItem)
        }

        /**
         * Compares five fields, including description, which bind does not display.
         */
        private fun isContentSame(oldItem: Voucher, newItem: Voucher): Boolean {
            return oldItem.amount == newItem.amount &&
                    oldItem.cdate == newItem.cdate &&
                    oldItem.effectEndDate == newItem.effectEndDate &&
                    oldItem.description == newItem.description &&
                    oldItem.remark == newItem.remark

        }
    }
}
