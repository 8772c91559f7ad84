/*
 * Shows NewPayType rows as a single-selection list. Each bind attaches a click handler to the row.
 * A click records the row's title and position, redraws every row so the highlight moves, then
 * sends the callback a Bundle holding the position under "pos" and the item under "data". Nothing
 * is recorded unless a callback is set.
 */
package com.fe.calroro.ui.adapter

import app.elveno.BaseViewHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.NewPayType
import com.calroro.mobileapp.R
import app.elveno.PaymentTypeHolder

/**
 * Item Adapter for Card Reduction
 */
class CardReductionAdapter : BaseListAdapter() {

    /**
     * Starts at -1, so no row matches isSelectedPosition until the first click stores a real
     * index.
     */
    private var selectedPosition: Int = -1
    var selectedId: String? = null
        private set

    private val isSelectedPosition: (Int) -> Boolean = { position -> selectedPosition == position }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindHolder(holder as PaymentTypeHolder, position)
    }

    fun bindHolder(holder: PaymentTypeHolder, position: Int) {
        // Skips positions outside the current data, which can happen when a bind arrives after the
        // list has shrunk.
        if (position >= itemCount || itemCount <= 0) return
        holder.itemView.setOnClickListener { view ->
            onItemClick(this, holder, position, view)
        }
        holder.bindPayType(getItem(position) as NewPayType?)
        holder.setSelected(isSelectedPosition(position))
    }

    private fun onItemClick(adapter: CardReductionAdapter, holder: PaymentTypeHolder, position: Int, view: View) {
        if (adapter.callback != null) {
            // The id is read from the holder's displayed title, not from the NewPayType item
            // itself.
            adapter.selectedId = holder.getTitle()
            adapter.setSelectedPosition(position)
            adapter.callback?.onItemClick(Bundle().apply {
                putInt("pos", position)
                putSerializable("data", adapter.getItem(position) as NewPayType?)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTypeHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_card_reduction, parent, false)
        return PaymentTypeHolder(view)
    }

    /**
     * For single selection RecyclerView, set selected position
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Rebinds every row so the old selection is cleared as well; for example, clicking row 2
        // after row 0 redraws both rows with their new states.
        notifyDataSetChanged()
    }
}
