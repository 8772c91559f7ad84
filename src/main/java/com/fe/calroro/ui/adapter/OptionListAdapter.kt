/*
 * Binds string options into tag rows and marks them in two separate ways. selectedPosition drives
 * the itemView's own selected state. selectedItem, when non-null, makes the matching row selected
 * and every other row highlighted, each gated by selectionEnabled. The fields are public and
 * changing them does not notify the adapter.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calroro.mobileapp.R
import app.binding.ViewTagBinding
import app.elveno.TagViewHolder

class OptionListAdapter(private val listener: OnItemSelectedListener?) : BaseListAdapter() {

	interface OnItemSelectedListener {
		fun onItemSelected(position: Int?)
	}

	var selectionEnabled: Boolean = false
	var selectedItem: String? = null
	var selectedPosition: Int = -1

	override fun onBindViewHolder(holder: app.elveno.BaseViewHolder, position: Int) {
		bindItem(holder as TagViewHolder, position)
	}

	fun bindItem(holder: TagViewHolder, position: Int) {
		if (position >= itemCount || itemCount <= 0) {
			return
		}
		// Stores the row index on the view so code that holds only the view can read which
		// position it shows.
		holder.itemView.setTag(R.id.position, position)
		val item = getItem(position) as String?
		holder.itemView.setSelected(selectedPosition == position)
		val selectedOption = selectedItem
		// With no selectedItem, neither call is made and a recycled holder keeps its earlier
		// marking. With "A" selected and selection enabled, row "A" gets setSelected(true) and
		// every other row gets setHighlighted(true).
		if (selectedOption != null) {
			if (item == selectedOption) {
				holder.setSelected(selectionEnabled)
			} else {
				holder.setHighlighted(selectionEnabled)
			}
		}
		holder.bind(item)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
		val binding = ViewTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return TagViewHolder(binding, listener)
	}
}
