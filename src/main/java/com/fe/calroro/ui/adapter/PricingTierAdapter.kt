/*
 * Shows pricing tiers as rows built from a public `tiers` list, with the count and lookups taken
 * straight from that list. Each row formats quantity, per-item discount, the price after discount
 * and the total saving as text.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPricingTierRowBinding
import com.fe.calroro.model.PricingTierRow

class PricingTierAdapter(
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var tiers: List<PricingTierRow> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PricingTierViewHolder {
        val binding = ItemPricingTierRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PricingTierViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because `onCreateViewHolder` only ever creates `PricingTierViewHolder`.
        bindTier(holder as PricingTierViewHolder, position)
    }

    fun bindTier(holder: PricingTierViewHolder, position: Int) {
        holder.bind(tiers[position])
    }

    override fun getItemCount(): Int = tiers.size

    class PricingTierViewHolder(
        private val binding: ItemPricingTierRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: PricingTierRow) {
            binding.tvQuantity.text = "${data.quantity} 件"
            // A discount or total saving of zero or less shows "-". `%,d` adds grouping separators
            // for the default locale, so 1234 shows as "1,234" under a comma locale.
            binding.tvDiscount.text = if (data.discount > 0) "-${data.discount} 元 / 件" else "-"
            binding.tvAfterDiscountPrice.text = "折後 ${String.format("%,d", data.afterDiscountPrice)} 元 / 件"
            binding.tvSumDiscount.text = if (data.sumDiscount > 0) "總賺 ${String.format("%,d", data.sumDiscount)} 元" else "-"
        }
    }
}
