/*
 * Shows the tiers of a PricingTiers value whose discount is above zero in a vertical list. Each
 * bind replaces the adapter's tiers and redraws the whole list.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.PricingTiers
import com.fe.calroro.ui.adapter.PricingTierAdapter
import com.calroro.mobileapp.R

class PricingTiersViewHolder(itemView: View?) : BaseViewHolder(itemView) {

    private val pricingTierAdapter by lazy { PricingTierAdapter() }

    private lateinit var tierList: RecyclerView

    init {
        findViews()
    }

    override fun setData(data: Any?) {
        bindTiers(data as PricingTiers)
    }

    fun bindTiers(data: PricingTiers) {
        super.setData(data)

        getAdapter().apply {
            // For example, discounts 0, 10 and 5 keep two rows; null rows give an empty list.
            tiers = (data.rows
                ?.filter { it.discount > 0 }
                ?: emptyList())

        }.notifyDataSetChanged()
    }

    protected fun findViews() {
        // Runs once from init, so the layout manager and adapter are attached only once.
        tierList = rootView.findViewById<RecyclerView>(R.id.rvPricingTiers).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = getAdapter()
        }
    }

    private fun getAdapter(): PricingTierAdapter {
        return pricingTierAdapter
    }
}
