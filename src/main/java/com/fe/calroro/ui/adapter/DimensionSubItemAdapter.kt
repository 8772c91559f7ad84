/*
 * Shows DimensionItem rows through TypedAdapter and marks a row as selected when its name matches
 * an entry in the adapter's own selectedSubItems list. Callers replace the selection with
 * setSelectedSubItems. Each bind asks hasSameName about the row's item before handing the item to
 * the holder. A changed selection therefore appears on rows as they are next bound.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.DimensionItemVO.DimensionItem
import app.elveno.DimensionViewHolder

class DimensionSubItemAdapter(
    layoutId: Int,
    callback: BaseListAdapter.ItemCallback?
) : TypedAdapter(layoutId, callback) {

    /**
     * The list is public and mutable, so edits made from outside also change what counts as
     * selected.
     */
    val selectedSubItems = mutableListOf<DimensionItem>()

    /**
     * Inflates the layout held in type and gives every holder the adapter's callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DimensionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(type, parent, false)
        return DimensionViewHolder(view, callback)
    }

    override fun onBindViewHolder(holder: app.elveno.BaseViewHolder, position: Int) {
        bindSubItem(holder as DimensionViewHolder, position)
    }

    /**
     * Clears the list and copies the given references into it, so later changes to the caller's
     * list do not change the selection.
     */
    fun setSelectedSubItems(selectedSubItemList: List<DimensionItem>) {
        selectedSubItems.clear()
        selectedSubItems.addAll(selectedSubItemList)
    }

    /**
     * Compares by name only. With a selection of A and B, an item named B returns true even if it
     * is a different object. A null item is compared against a null name, so it matches any
     * selected entry whose name is null.
     */
    fun hasSameName(item: DimensionItem?): Boolean {
        var found = false
        selectedSubItems.forEach {
            if (it.name == item?.name)
                found = true
        }

        return found
    }

    /**
     * Selection is set on the holder before the item is bound. item!! throws NullPointerException
     * if getItem returns null for the position.
     */
    fun bindSubItem(holder: DimensionViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            val item = getItem(position) as DimensionItem?
            holder.setSelected(hasSameName(item))
            holder.bindItem(item!!)
        }
    }
}
