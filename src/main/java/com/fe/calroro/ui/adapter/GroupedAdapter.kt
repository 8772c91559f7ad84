/*
 * Lists GroupItem entries, inflating a ComponentCouponDescribeBinding row inside a GroupViewHolder
 * for each one, and diffs entries by equality.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.ComponentCouponDescribeBinding

/**
 * Takes a GroupListener, which is an interface that declares no methods.
 */
class GroupedAdapter(
    private val listener: GroupListener
) : ListAdapter<GroupedAdapter.GroupItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    abstract class GroupItem

    interface GroupListener

    private val itemMap = HashMap<Any, Any>()
    private val itemList = mutableListOf<GroupItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ComponentCouponDescribeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            getItem(position)
        }
    }

    inner class GroupViewHolder(
        private val binding: ComponentCouponDescribeBinding
    ) : RecyclerView.ViewHolder(binding.root) {

    }

    companion object {
        const val MAX_DISPLAY_COUNT = 8

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GroupItem>() {
            // Both checks use equals. For a GroupItem subclass that does not override equals, this
            // means reference identity, so a new instance with the same data counts as a different
            // item and is removed and reinserted rather than updated.
            override fun areContentsTheSame(oldItem: GroupItem, newItem: GroupItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: GroupItem, newItem: GroupItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
