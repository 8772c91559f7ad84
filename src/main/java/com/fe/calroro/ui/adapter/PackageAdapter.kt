/*
 * Lists the items in a package, each as a product name with a quantity. A divider separates the
 * rows and is hidden on the last one. The divider decision reads the adapter's itemCount when a
 * row is bound, which is why the view holder is an inner class.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ComponentPackageItemBinding
import com.fe.calroro.model.PackageItem

class PackageAdapter : ListAdapter<PackageItem, PackageAdapter.PackageViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val binding = ComponentPackageItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PackageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * A null item from getItem leaves the holder unbound.
     */
    private fun bindItem(holder: PackageViewHolder, position: Int) {
        getItem(position)?.let { item ->
            holder.bind(item, position)
        }
    }

    inner class PackageViewHolder(private val binding: ComponentPackageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PackageItem, position: Int) {
            // A null productName is shown as empty text rather than left unset, so a recycled
            // holder never keeps an earlier name.
            binding.tvProductName.text = item.productName ?: ""
            // A missing quantity shows as "× 0"; for example, quantity 3 gives "× 3".
            binding.tvQuantity.text = "× ${item.quantity ?: 0}"
            // With 4 items, positions 0 to 2 show the divider and position 3 hides it. The result
            // depends on the list size at the moment the row is bound.
            binding.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<PackageItem>() {
            override fun areItemsTheSame(
                oldItem: PackageItem, newItem: PackageItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PackageItem, newItem: PackageItem
            ): Boolean {
                return oldItem.productName == newItem.productName
            }
        }
    }
}
