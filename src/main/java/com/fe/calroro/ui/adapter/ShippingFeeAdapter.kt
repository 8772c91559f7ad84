/*
 * Shows the cart's shipping rows, each with a ShippingFeeDialog's name, fee and threshold.
 * BaseListAdapter supplies the items; bindHolder passes each one to the holder, which casts it to
 * a nullable ShippingFeeDialog.
 */
package com.fe.calroro.ui.adapter

import app.elveno.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fe.calroro.model.ShippingFeeDialog

import app.binding.ShipFeeItemBinding
import viewholder.ProductViewHolder

/**
 * 購物車配送明細列表適配器
 */
class ShippingFeeAdapter() : BaseListAdapter() {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder here only ever creates ShippingFeeViewHolder.
        bindHolder(holder as ProductViewHolder, position)
    }

    fun bindHolder(holder: ProductViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            holder.bindItem(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ShipFeeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ShippingFeeViewHolder(binding)
    }

    /**
     * ViewHolder 定義在 Adapter 內部
     */
    inner class ShippingFeeViewHolder(private val binding: ShipFeeItemBinding) :
        ProductViewHolder(binding.root) {

        override fun recycle() {}

        override fun bindItem(item: Any?) {
            // A null item is allowed by the nullable cast and shows as three empty fields.
            bindDialog(item as ShippingFeeDialog?)
        }

        fun bindDialog(dialog: ShippingFeeDialog?) {
            binding.tvNameValue.text = dialog?.shipName ?: ""
            binding.tvFeeValue.text = dialog?.fee ?: ""
            binding.tvThresholdValue.text = dialog?.threshold ?: ""

            // 非第一項時移除背景
            if (position != 0) {
                binding.dividerLine.background = null
            }
        }
    }
}
