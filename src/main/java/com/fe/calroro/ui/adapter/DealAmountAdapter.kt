/*
 * Lists deal discount lines with one row layout. The row at position 0 is styled as the total:
 * bold text, a dashed line shown, and a 10dp margin at the start of the title and the end of the
 * amount. Every other row is plain, with no margin and no dashed line. Each row shows a title
 * built from amountItem and an amount formatted with thousands separators. The total must
 * therefore be the first element of the submitted list.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DealDiscountItemBinding
import com.fe.calroro.model.DealAmountDetail
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.DimenUtils

class DealAmountAdapter : ListAdapter<DealAmountDetail, RecyclerView.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DealDiscountItemBinding.inflate(inflater, parent, false)
        return DealAmountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding when the position is out of range or the list is empty.
        if (position >= itemCount || itemCount <= 0) {
            return
        }
        getItem(position)?.also {
            if (holder is DealAmountViewHolder) {
                // Only position 0 is the total. Moving another item to the front restyles it as
                // the total when it is next bound.
                val isFirstItem = position == 0
                holder.bind(it, isFirstItem)
            }
        }
    }

    inner class DealAmountViewHolder(private val binding: DealDiscountItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: DealAmountDetail?, isTotal: Boolean) {
            // Every style property is set in both branches because one holder can be recycled
            // between the total row and the other rows.
            val margin = if(isTotal) DimenUtils.dp(10) else 0
            binding.dashLine.visibility = if (isTotal) View.VISIBLE else View.GONE
            binding.titleText.typeface = if (isTotal) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            binding.dataText.typeface = if (isTotal) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            (binding.titleText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = margin
                binding.titleText.layoutParams = this
            }
            (binding.dataText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginEnd = margin
                binding.dataText.layoutParams = this
            }

            // Both texts are cleared first, so a row with missing or blank data shows empty text
            // instead of a recycled row's values.
            binding.titleText.text = ""
            binding.dataText.text = ""
            data?.also {
                binding.root.context.also { context ->
                    it.amountItem?.takeIf { i -> i.isNotBlank() }?.also { amountItem ->
                        binding.titleText.text = context.getString(R.string.order_deal_discount_title, amountItem)
                    }
                    // amount is text. Anything that is not a whole number, such as "12.5" or "",
                    // leaves tvData empty.
                    it.amount?.toIntOrNull()?.also { amount ->
                        binding.dataText.text = ViewUtils.formatThousands(amount.toLong())
                    }
                }
            }
        }
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<DealAmountDetail>() {

            override fun areItemsTheSame(oldItem: DealAmountDetail, newItem: DealAmountDetail): Boolean {
                // Full equality is used for identity, so any changed line is replaced rather than
                // updated in place.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: DealAmountDetail, newItem: DealAmountDetail): Boolean {
                return oldItem == newItem
            }
        }
    }
}
