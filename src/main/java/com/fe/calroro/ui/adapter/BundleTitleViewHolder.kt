/*
 * Shows a divider-style row whose title is the "title" string of the bound item, which is treated
 * as a Bundle.
 */
package com.fe.calroro.ui.adapter

import android.os.Bundle

import app.elveno.BaseViewHolder
import app.binding.DefaultDividerLayoutBinding

class BundleTitleViewHolder(private val binding: DefaultDividerLayoutBinding) : BaseViewHolder(binding.root) {
    //TitleViewHolder
    override fun bind(product: Any?) {
        // A non-null item that is not a Bundle throws ClassCastException here, while null passes
        // through and clears the title.
        this.bindTitle(product as Bundle?)
    }

    override fun unbind() {

    }

    /**
     * 初始化 Title 的內容
     */
    fun bindTitle(data: Bundle?) {
        binding.tvTitle.text = data?.getString("title")
    }
}
